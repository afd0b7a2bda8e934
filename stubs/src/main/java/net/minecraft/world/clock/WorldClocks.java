// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.world.clock;

import net.minecraft.resources.ResourceKey;

/** Keys of the built-in clocks. */
public final class WorldClocks {

    public static final ResourceKey<WorldClock> OVERWORLD = new ResourceKey<>("clock", "minecraft:overworld");

    private WorldClocks() {
    }
}
