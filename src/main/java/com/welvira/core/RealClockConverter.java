package com.welvira.core;

import java.time.LocalTime;

/**
 * Converts a real-world wall-clock time into a Minecraft tick value within a full day.
 *
 * <p>This is a pure domain class: no Minecraft classes, no logging framework, no side effects.</p>
 *
 * <p>Tick 0 of a Minecraft day is 06:00 (dawn), so with the default day length 00:00 in real time
 * maps to tick 18,000 in-game and 06:00 maps to tick 0.</p>
 */
public final class RealClockConverter {

    public static final long DEFAULT_DAY_LENGTH_TICKS = 24_000L;

    private static final long SECONDS_PER_DAY = 86_400L;
    // Tick 0 = dawn (06:00), so midnight (0 real seconds into the day) maps to tick 18,000.
    private static final long DAWN_SECOND_OF_DAY = 6L * 3_600L;

    private final long dayLengthTicks;

    public RealClockConverter() {
        this(DEFAULT_DAY_LENGTH_TICKS);
    }

    public RealClockConverter(long dayLengthTicks) {
        if (dayLengthTicks <= 0) {
            throw new IllegalArgumentException("dayLengthTicks must be positive, got " + dayLengthTicks);
        }
        this.dayLengthTicks = dayLengthTicks;
    }

    public long convert(LocalTime time) {
        // Sub-second precision is dropped. At 24000 ticks per day, one tick spans 3.6 real
        // seconds.
        long secondOfDay = time.toSecondOfDay();
        long rawTick = secondsToTicks(secondOfDay);
        long dawnOffsetTicks = secondsToTicks(DAWN_SECOND_OF_DAY);
        // floorMod keeps the result in [0, dayLengthTicks) for times before dawn. Example: 03:00
        // gives 3000 - 6000 = -3000, which wraps to 21000.
        return Math.floorMod(rawTick - dawnOffsetTicks, dayLengthTicks);
    }

    private long secondsToTicks(long secondOfDay) {
        // Multiplies before dividing to keep precision. This fits in a long only while
        // dayLengthTicks stays below about 1.06e14.
        return Math.floorDiv(secondOfDay * dayLengthTicks, SECONDS_PER_DAY);
    }

    public long dayLengthTicks() {
        return dayLengthTicks;
    }
}
