package com.welvira.core.interfaces;

/**
 * Reads and writes the tracked WorldClock's epoch tick.
 */
public interface ClockService {

    /** Returns the tracked WorldClock's current epoch tick. */
    long getCurrentTick();

    /**
     * Sets the tracked WorldClock's epoch tick to {@code targetTick}.
     *
     * @param targetTick the epoch tick the clock should move to
     */
    void setTargetTick(long targetTick);
}
