// Stand-in for Brigadier's FloatArgumentType: a bounded float read from one token.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min, max;

    private FloatArgumentType(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringBuilder input) throws CommandSyntaxException {
        String token = input.toString().split(" ", 2)[0];
        // A leading plus sign passes this pattern; Brigadier's reader rejects it.
        if (!token.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)")) {
            throw new CommandSyntaxException("Invalid float '" + token + "'");
        }
        float value = Float.parseFloat(token);
        if (value < min || value > max) {
            throw new CommandSyntaxException("Float must not be "
                    + (value < min ? "less than " + min : "more than " + max) + ", found " + value);
        }
        input.delete(0, token.length());
        return value;
    }
}
