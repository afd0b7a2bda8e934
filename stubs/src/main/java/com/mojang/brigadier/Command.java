// Stand-in for Brigadier, the game's command library, which no registry reachable here serves.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** What a command node runs; the result counts its successes. */
@FunctionalInterface
public interface Command<S> {

    int run(CommandContext<S> context);
}
