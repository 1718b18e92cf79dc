// Stand-in for Brigadier's CommandDispatcher: registers literal trees and runs commands; a node whose requirement fails is not there.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing here, unlike Brigadier, whose register returns the built LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> values = new HashMap<>();
        String rest = input;
        // Any run of spaces is skipped, and nothing checks for a space after a parsed argument.
        // Brigadier requires exactly one separator.
        while (!(rest = rest.replaceFirst("^ +", "")).isEmpty()) {
            String token = rest.split(" ", 2)[0];
            List<ArgumentBuilder<S, ?>> usable = node.getChildren().stream().filter(c -> c.canUse(source)).toList();
            ArgumentBuilder<S, ?> next = usable.stream()
                    .filter(c -> c instanceof LiteralArgumentBuilder && c.getName().equals(token))
                    .findFirst().orElse(null);
            StringBuilder buffer = new StringBuilder(rest.substring(token.length()));
            CommandSyntaxException failure = null;
            for (ArgumentBuilder<S, ?> child : usable) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    buffer = new StringBuilder(rest);
                    try {
                        values.put(child.getName(), argument.getType().parse(buffer));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        failure = failure == null ? e : failure;
                    }
                }
            }
            if (next == null) {
                throw failure != null ? failure : new CommandSyntaxException((node.getChildren().isEmpty()
                        ? "Trailing input '" + rest : "Unknown command or argument '" + token) + "' in: " + input);
            }
            node = next;
            rest = buffer.toString();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, values));
    }
}
