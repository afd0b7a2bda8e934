// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.core;

/** A registered value. */
public record Holder<T>(T value) {
}
