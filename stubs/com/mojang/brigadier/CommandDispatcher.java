// Stand-in for Brigadier's CommandDispatcher (not the real library): only the members this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /** Registers a root literal; registering the same literal again replaces the earlier tree. */
    public void register(LiteralArgumentBuilder<S> root) {
        roots.put(root.getLiteral(), root);
    }

    /**
     * Runs the typed line: one leading '/' is stripped and the rest split on single spaces.
     * At each node a matching usable literal child wins over the first usable argument child.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.startsWith("/") ? input.substring(1) : input;
        String[] words = line.split(" ", -1);
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null || !node.getRequirement().test(source)) {
            throw unknown(input);
        }
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 1; i < words.length; i++) {
            node = step(node, words[i], source, arguments);
            if (node == null) {
                throw unknown(input);
            }
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw unknown(input);
        }
        return command.run(new CommandContext<>(source, line, arguments));
    }

    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, String word, S source,
                                       Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder<?> literal
                && literal.getLiteral().equals(word) && child.getRequirement().test(source)) {
                return child;
            }
        }
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument
                && child.getRequirement().test(source)) {
                arguments.put(argument.getName(), argument.getType().parse(word));
                return child;
            }
        }
        return null;
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
