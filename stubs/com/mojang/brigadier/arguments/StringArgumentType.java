// Stand-in for Brigadier's StringArgumentType: a greedy string taking the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringBuilder input) {
        String rest = input.toString();
        input.setLength(0);
        return rest;
    }
}
