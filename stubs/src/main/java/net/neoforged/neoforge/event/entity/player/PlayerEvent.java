// Stand-in for NeoForge, the mod loader, which no registry reachable here serves.
package net.neoforged.neoforge.event.entity.player;

import net.neoforged.bus.api.Event;

/** Events about a player. */
public abstract class PlayerEvent extends Event {

    /** Posted when a player has joined the server. */
    public static final class PlayerLoggedInEvent extends PlayerEvent {
    }
}
