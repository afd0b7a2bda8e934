// Stand-in for NeoForge, the mod loader, which no registry reachable here serves.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/** Events about a level. */
public abstract class LevelEvent extends Event {

    private final Level level;

    protected LevelEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** Posted when a level has been loaded. */
    public static final class Load extends LevelEvent {

        public Load(Level level) {
            super(level);
        }
    }
}
