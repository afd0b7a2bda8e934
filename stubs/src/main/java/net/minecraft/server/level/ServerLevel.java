// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** A dimension as the server runs it. */
public final class ServerLevel extends Level {

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public MinecraftServer getServer() {
        return server;
    }
}
