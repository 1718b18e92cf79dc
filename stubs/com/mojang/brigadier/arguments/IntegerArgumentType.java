// Stand-in for Brigadier's IntegerArgumentType: a bounded int read from one token.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringBuilder input) throws CommandSyntaxException {
        String token = input.toString().split(" ", 2)[0];
        int value;
        try {
            // Integer.parseInt accepts a leading plus sign, which Brigadier's reader rejects.
            value = Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + token + "'");
        }
        if (value < min || value > max) {
            throw new CommandSyntaxException("Integer must not be "
                    + (value < min ? "less than " + min : "more than " + max) + ", found " + value);
        }
        input.delete(0, token.length());
        return value;
    }
}
