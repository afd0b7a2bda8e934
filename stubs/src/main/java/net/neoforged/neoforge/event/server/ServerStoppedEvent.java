// Stand-in for NeoForge, the mod loader, which no registry reachable here serves.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted once the server has stopped. */
public final class ServerStoppedEvent extends Event {
}
