package com.welvira.core.interfaces;

/**
 * Notified when a sync applies a correction to the WorldClock.
 *
 * <p>A listener only ever sees two plain epoch-tick numbers.
 */
@FunctionalInterface
public interface ClockCorrectionListener {

    /**
     * Called after a correction was applied to the tracked clock.
     *
     * @param oldEpochTick the tick the clock had before the correction
     * @param newEpochTick the tick the clock was set to
     */
    void onClockCorrection(long oldEpochTick, long newEpochTick);
}
