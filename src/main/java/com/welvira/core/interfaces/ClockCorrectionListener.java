package com.welvira.core.interfaces;

/**
 * Notified when a sync applies a correction to the WorldClock.
 *
 * <p>A listener only ever sees two plain day-phase tick numbers.
 */
@FunctionalInterface
public interface ClockCorrectionListener {

    /**
     * Called after a correction was applied to the tracked clock.
     *
     * @param oldTick the tick the clock had before the correction
     * @param newTick the tick the clock was set to
     */
    void onClockCorrection(long oldTick, long newTick);
}
