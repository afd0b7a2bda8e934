// Stand-in for NeoForge, the mod loader, which no registry reachable here serves.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

/** Events around a level's tick. */
public abstract class LevelTickEvent extends LevelEvent {

    protected LevelTickEvent(Level level) {
        super(level);
    }

    /** Posted after a level has ticked. */
    public static final class Post extends LevelTickEvent {

        public Post(Level level) {
            super(level);
        }
    }
}
