// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

/** A dimension of the world. */
public class Level {

    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>("dimension", "minecraft:overworld");
    public static final ResourceKey<Level> NETHER = new ResourceKey<>("dimension", "minecraft:the_nether");

    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
