// Stand-in for Brigadier, the game's command library, which no registry reachable here serves.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

/** Holds the registered command trees and runs typed lines through them. */
public final class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    /**
     * Walks the literals of {@code input}, checking each node's requirement, and runs the last
     * node's command.
     *
     * @throws IllegalArgumentException for unknown, incomplete or not permitted input
     */
    public int execute(String input, S source) {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> node = roots.get(words[0]);
        for (int i = 1; node != null && i < words.length; i++) {
            node = node.getRequirement().test(source) ? node.getChild(words[i]) : null;
        }
        // A node the source may not use is as unknown to it as a missing one.
        if (node == null || !node.getRequirement().test(source)) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        if (node.getCommand() == null) {
            throw new IllegalArgumentException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
