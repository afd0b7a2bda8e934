// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** Keeps each clock's total ticks and paused state; each server tick moves unpaused clocks on. */
public final class ServerClockManager {

    private static final class State {
        long totalTicks;
        boolean paused;
    }

    private final Map<Holder<WorldClock>, State> clocks = new HashMap<>();

    public void add(Holder<WorldClock> clock) {
        clocks.put(clock, new State());
    }

    public void tick() {
        clocks.values().stream().filter(state -> !state.paused).forEach(state -> state.totalTicks++);
    }

    public long getTotalTicks(Holder<WorldClock> clock) {
        return state(clock).totalTicks;
    }

    public void setTotalTicks(Holder<WorldClock> clock, long totalTicks) {
        state(clock).totalTicks = totalTicks;
    }

    public boolean isPaused(Holder<WorldClock> clock) {
        return state(clock).paused;
    }

    public void setPaused(Holder<WorldClock> clock, boolean paused) {
        state(clock).paused = paused;
    }

    private State state(Holder<WorldClock> clock) {
        State state = clocks.get(clock);
        if (state == null) {
            throw new IllegalArgumentException("Unknown clock: " + clock);
        }
        return state;
    }
}
