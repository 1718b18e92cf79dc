// Stand-in for Brigadier's ArgumentBuilder: a named tree node with an optional command, a requirement and children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected ArgumentBuilder(String name) {
        this.name = name;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        // Keeps the builder itself, so later changes to it still show here, while Brigadier builds
        // the node at this call; a same-named child is merged as Brigadier does.
        ArgumentBuilder<S, ?> existing = children.putIfAbsent(argument.name, argument);
        if (existing != null && existing != argument) {
            if (argument.command != null) {
                existing.command = argument.command;
            }
            argument.children.values().forEach(existing::then);
        }
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<ArgumentBuilder<S, ?>> getChildren() {
        return children.values();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
