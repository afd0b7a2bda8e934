/*
 * Replaces the position within the day of a total tick count while keeping its whole-day count.
 */
package com.welvira.services;

final class DayPreservingTickMath {
    private DayPreservingTickMath() {
    }

    static long combineDayAndPhase(long currentTotalTicks, long phaseTick, long dayLengthTicks) {
        long currentDay = Math.floorDiv(currentTotalTicks, dayLengthTicks);
        // With total 50000, phase 1000 and day 24000, this gives 48000 + 1000 = 49000.
        return (currentDay * dayLengthTicks) + Math.floorMod(phaseTick, dayLengthTicks);
    }
}
