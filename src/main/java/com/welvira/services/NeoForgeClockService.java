package com.welvira.services;

import com.welvira.core.interfaces.ClockService;
import com.welvira.logging.WelviRaLog;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;

public final class NeoForgeClockService implements ClockService {
    /**
     * One day-night cycle; both the phase and the day count are derived from this.
     */
    private static final long DAY_LENGTH_TICKS = 24000L;

    private final boolean futureProofMode;

    private ServerLevel level;
    private Holder<WorldClock> clock;
    private ServerClockManager clockManager;

    private boolean bindFailed;

    public NeoForgeClockService(boolean futureProofMode) {
        this.futureProofMode = futureProofMode;
    }

    /**
     * Binds this service to the Overworld's {@link WorldClock} and the server's
     * clock manager.
     */
    public void bind(ServerLevel level) {
        try {
            Holder<WorldClock> resolvedClock = level.registryAccess()
                    .getOrThrow(WorldClocks.OVERWORLD);
            // Fields are assigned only after both lookups succeed, so a failed lookup never leaves
            // a partial binding.
            ServerClockManager resolvedManager = level.getServer().clockManager();

            this.level = level;
            this.clock = resolvedClock;
            this.clockManager = resolvedManager;
            this.bindFailed = false;
        } catch (RuntimeException e) {
            // Outside futureProofMode, a lookup failure propagates to the caller unchanged.
            if (!futureProofMode) {
                throw e;
            }
            // futureProofMode: do not throw, but flag the failure so the rest of the
            // addon stays inactive instead of later calls running unbound.
            this.bindFailed = true;
            WelviRaLog.get().error(
                    "futureProofMode swallowed a failure while binding to the Overworld "
                            + "WorldClock -- the addon will stay inactive for this "
                            + "server run.", e);
        }
    }

    public boolean bindFailed() {
        return bindFailed;
    }

    /**
     * Checks level only, since bind sets level, clock and clockManager together.
     */
    public boolean isBound() {
        return level != null;
    }

    /** 0-23999 daytime phase derived from the Overworld {@link WorldClock}. */
    @Override
    public long getCurrentTick() {
        requireBound();
        // floorMod keeps the phase within 0-23999 even when total ticks are negative.
        return Math.floorMod(clockManager.getTotalTicks(clock), DAY_LENGTH_TICKS);
    }

    /**
     * Sets the Overworld {@link WorldClock}'s day phase, preserving the
     * whole-day count (total ticks / 24000) rather than restarting the calendar.
     */
    @Override
    public void setTargetTick(long tick) {
        requireBound();
        // This can move time backwards within the day: total 60000 (phase 12000) with tick 6000
        // gives 54000.
        long targetTotalTicks = DayPreservingTickMath.combineDayAndPhase(
                clockManager.getTotalTicks(clock), tick, DAY_LENGTH_TICKS);
        clockManager.setTotalTicks(clock, targetTotalTicks);
    }

    /** Freezes/unfreezes the Overworld timeline. */
    public void setPaused(boolean paused) {
        requireBound();
        clockManager.setPaused(clock, paused);
    }

    /**
     * Every clock operation throws here until a bind has succeeded at least once.
     */
    private void requireBound() {
        if (level == null) {
            throw new IllegalStateException(
                    "NeoForgeClockService used before an Overworld ServerLevel was bound");
        }
    }
}
