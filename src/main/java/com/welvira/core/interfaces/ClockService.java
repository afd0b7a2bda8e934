package com.welvira.core.interfaces;

/**
 * Reads and writes the tracked WorldClock's day-phase tick.
 */
public interface ClockService {

    /** Returns the tracked WorldClock's current day-phase tick. */
    long getCurrentTick();

    /**
     * Sets the tracked WorldClock's day-phase tick to {@code targetTick}.
     *
     * @param targetTick the day-phase tick the clock should move to
     */
    void setTargetTick(long targetTick);
}
