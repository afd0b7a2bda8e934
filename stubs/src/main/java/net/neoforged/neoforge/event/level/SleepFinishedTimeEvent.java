// Stand-in for NeoForge, the mod loader, which no registry reachable here serves.
package net.neoforged.neoforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when all players have slept; cancelling it keeps the clock from jumping to morning. */
public final class SleepFinishedTimeEvent extends LevelEvent implements ICancellableEvent {

    public SleepFinishedTimeEvent(ServerLevel level) {
        super(level);
    }
}
