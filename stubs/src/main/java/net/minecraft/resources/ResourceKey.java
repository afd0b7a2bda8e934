// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.resources;

/** Names one registered thing, such as a dimension or a clock, within its registry. */
public record ResourceKey<T>(String registry, String location) {
}
