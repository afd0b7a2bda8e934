// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.world.clock;

/** A clock of the world; its ticks are kept by the {@link ServerClockManager}. */
public final class WorldClock {
}
