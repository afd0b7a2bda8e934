package com.welvira.core;

/**
 * Modulo-based scheduler: fires every {@code interval}-th cycle. At 20 TPS, an interval of 20
 * cycles = once per real second; 200 cycles = once per 10 real seconds.
 *
 * <p>Tick/cycle-based only -- this class never reads a wall-clock itself, so it is deterministic.
 * Pure Java: no logging, no Minecraft imports.</p>
 */
public final class Scheduler {

    private final int interval;
    /**
     * Starts at 0, and 0 % interval == 0, so the first tick() after construction fires.
     */
    private long cycle = 0;

    public Scheduler(int interval) {
        if (interval <= 0) {
            throw new IllegalArgumentException("interval must be positive, got " + interval);
        }
        this.interval = interval;
    }

    /**
     * Pure, stateless check: does {@code cycle} fall on a modulo boundary of {@code interval}?
     *
     * @param cycle the current cycle/tick counter (non-negative).
     * @param interval positive number of cycles between firings.
     * @return true if {@code cycle % interval == 0}.
     */
    public static boolean shouldRun(long cycle, int interval) {
        // Only an exact multiple fires; a negative cycle gives a negative or zero remainder, never
        // a positive one.
        return cycle % interval == 0;
    }

    /**
     * Advances the internal cycle counter by one and reports whether this cycle should fire.
     * Call once per game tick/cycle. The first call after construction or {@link #reset()} fires.
     *
     * @return {@code shouldRun(cycle, interval)} evaluated before the internal counter advances.
     */
    public boolean tick() {
        // The check happens before incrementing. With interval 20, the 1st, 21st and 41st calls
        // fire (cycles 0, 20, 40).
        boolean due = shouldRun(cycle, interval);
        cycle = cycle + 1;
        return due;
    }

    /** Resets the internal cycle counter to zero. */
    public void reset() {
        // The next tick() fires immediately afterwards.
        cycle = 0;
    }

    public int interval() {
        return interval;
    }
}
