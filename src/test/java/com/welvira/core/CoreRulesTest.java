/*
 * Checks the core rules without a server: how real time maps to ticks, when the scheduler fires,
 * and that the synchronizer sets the clock and tells listeners even when one throws.
 */
package com.welvira.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welvira.core.interfaces.ClockService;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CoreRulesTest {

    @Test
    void converterPutsDawnAtTickZeroAndWrapsBeforeDawn() {
        RealClockConverter converter = new RealClockConverter();
        assertEquals(0, converter.convert(LocalTime.of(6, 0)));
        assertEquals(6000, converter.convert(LocalTime.of(12, 0)));
        assertEquals(18000, converter.convert(LocalTime.MIDNIGHT));
        // One hour is 1000 ticks counted from 06:00 and wrapped into the day, so 03:00 gives (3 -
        // 6) * 1000 mod 24000 = 21000.
        assertEquals(21000, converter.convert(LocalTime.of(3, 0)));
        // A constructor argument of zero or below is rejected.
        assertThrows(IllegalArgumentException.class, () -> new RealClockConverter(0));
        assertThrows(IllegalArgumentException.class, () -> new RealClockConverter(-1));
    }

    @Test
    void schedulerFiresOnTheFirstTickThenEveryIntervalAndAgainAfterReset() {
        Scheduler scheduler = new Scheduler(3);
        List<Boolean> fired = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            fired.add(scheduler.tick());
        }
        scheduler.reset();
        fired.add(scheduler.tick());
        // With an interval of 3 it fires on ticks 1 and 4, and after reset the next tick fires
        // again.
        assertEquals(List.of(true, false, false, true, false, true), fired);
        assertThrows(IllegalArgumentException.class, () -> new Scheduler(0));
        assertThrows(IllegalArgumentException.class, () -> new Scheduler(-1));
    }

    @Test
    void synchronizerSkipsAThrowingListenerAndTellsTheRest() {
        long[] clock = {30500};
        ClockService service = new ClockService() {
            @Override
            public long getCurrentTick() {
                // Reports only the phase of the stored total, so 30500 reads as 6500.
                return clock[0] % 24000;
            }

            @Override
            public void setTargetTick(long targetTick) {
                clock[0] = targetTick;
            }
        };
        List<long[]> told = new ArrayList<>();
        ClockSynchronizer synchronizer = new ClockSynchronizer(() -> LocalDateTime.of(2026, 1, 1, 12, 0),
                new RealClockConverter(), service, new Scheduler(1), List.of(
                        (oldTick, newTick) -> {
                            throw new IllegalStateException("broken listener");
                        },
                        (oldTick, newTick) -> told.add(new long[] {oldTick, newTick})));
        // Noon converts to 6000, which this service stores as its whole total; the first
        // listener's exception stops neither forceSync nor the second listener, which hears 6500
        // then 6000.
        synchronizer.forceSync();
        assertEquals(6000, clock[0]);
        assertEquals(List.of(6500L, 6000L), List.of(told.get(0)[0], told.get(0)[1]));
    }
}
