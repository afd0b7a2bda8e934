// Stand-in for NeoForge, the mod loader, which no registry reachable here serves.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted before the server loads its levels. */
public final class ServerAboutToStartEvent extends Event {
}
