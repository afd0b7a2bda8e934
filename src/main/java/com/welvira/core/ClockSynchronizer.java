package com.welvira.core;

import com.welvira.core.interfaces.ClockCorrectionListener;
import com.welvira.core.interfaces.ClockService;
import com.welvira.core.interfaces.TimeSource;
import com.welvira.logging.WelviRaLog;

import java.time.LocalTime;
import java.util.List;
import java.util.Objects;

/**
 * Corrects the Overworld clock to the tick matching the current real time, on the cadence given
 * by a {@link Scheduler}. The actual write happens behind the {@link ClockService} abstraction, and
 * every registered {@link ClockCorrectionListener} is notified after each correction.
 *
 * <p>Because the scheduler's first cycle is always due, the very first {@link #tick()} corrects
 * immediately.</p>
 */
public final class ClockSynchronizer {

    private final TimeSource timeSource;
    private final RealClockConverter converter;
    private final ClockService clockService;
    private final Scheduler scheduler;

    private final List<ClockCorrectionListener> listeners;

    public ClockSynchronizer(TimeSource timeSource, RealClockConverter converter, ClockService clockService, Scheduler scheduler) {
        this(timeSource, converter, clockService, scheduler, List.of());
    }

    public ClockSynchronizer(TimeSource timeSource, RealClockConverter converter, ClockService clockService,
                             Scheduler scheduler, List<ClockCorrectionListener> listeners) {
        this.timeSource = Objects.requireNonNull(timeSource, "timeSource");
        this.converter = Objects.requireNonNull(converter, "converter");
        this.clockService = Objects.requireNonNull(clockService, "clockService");
        this.scheduler = Objects.requireNonNull(scheduler, "scheduler");
        // Copied once, so later changes to the caller's list do not affect this instance;
        // List.copyOf also rejects null elements.
        this.listeners = List.copyOf(Objects.requireNonNull(listeners, "listeners"));
    }

    /**
     * Called once per game tick. Corrects the clock whenever the underlying {@link Scheduler} says
     * this tick is due.
     */
    public void tick() {
        // The scheduler advances on every call, whether or not this tick corrects.
        if (!scheduler.tick()) {
            return;
        }

        correctNow();
    }

    /** Forces an immediate correction, bypassing the scheduler. */
    public void forceSync() {
        correctNow();
    }

    private void correctNow() {
        // Read before the write so listeners receive both the old and the new tick.
        long previousTick = clockService.getCurrentTick();

        // Only the time of day is used; the date is dropped, so crossing midnight simply wraps
        // through the converter.
        LocalTime now = timeSource.now().toLocalTime();
        long targetTick = converter.convert(now);
        clockService.setTargetTick(targetTick);

        // A failing listener must not stop the remaining listeners from being notified.
        for (ClockCorrectionListener listener : listeners) {
            // Only RuntimeException is caught; an Error, or a throw from setTargetTick above,
            // still aborts the whole correction.
            try {
                listener.onClockCorrection(previousTick, targetTick);
            } catch (RuntimeException e) {
                WelviRaLog.get().error(
                        "A ClockCorrectionListener threw during onClockCorrection -- skipping it for this correction, continuing with the rest.",
                        e);
            }
        }
    }
}
