package com.welvira.runtime;

import com.welvira.core.ClockSynchronizer;
import com.welvira.core.RealClockConverter;
import com.welvira.core.Scheduler;
import com.welvira.core.SystemTimeSource;
import com.welvira.core.interfaces.ClockCorrectionListener;
import com.welvira.services.NeoForgeClockService;

import java.util.List;
import java.util.Objects;

import net.minecraft.server.level.ServerLevel;

/**
 * Owns one {@link NeoForgeClockService}, bound to the Overworld, and one
 * {@link ClockSynchronizer}.
 */
public final class RealClockSession {

    private final List<ClockCorrectionListener> listeners;

    private NeoForgeClockService clockService;
    private ClockSynchronizer synchronizer;
    private RealClockSettings settings;
    private ServerLevel boundLevel;
    private boolean overworldBound = false;

    RealClockSession(RealClockSettings settings, List<ClockCorrectionListener> listeners) {
        // Copied once and reused by every rebuild, so a reload never changes who is notified.
        this.listeners = List.copyOf(Objects.requireNonNull(listeners, "listeners"));
        rebuild(settings);
    }

    private void rebuild(RealClockSettings settings) {
        this.settings = Objects.requireNonNull(settings, "settings");
        this.clockService = new NeoForgeClockService(settings.futureProofMode());
        this.synchronizer = new ClockSynchronizer(
                new SystemTimeSource(settings.zone()),
                new RealClockConverter(),
                clockService,
                new Scheduler(settings.syncIntervalTicks()),
                listeners);
        // boundLevel survives rebuilds, so a reload keeps the binding. Before the first
        // bindOverworld it is null and nothing is bound.
        if (boundLevel != null) {
            // The fresh service has to be re-bound to the previously bound level.
            clockService.bind(boundLevel);
        }
        applyPauseState();
    }

    private void applyPauseState() {
        // With no bound clock there is nothing to pause yet. bindOverworld applies the state once
        // it binds.
        if (clockService.isBound()) {
            // The clock is paused while the mod is enabled, so only the mod moves it.
            clockService.setPaused(settings.enabled());
        }
    }

    /**
     * Binds the clock service to the Overworld. Only the first call has any effect.
     */
    public void bindOverworld(ServerLevel overworld) {
        // overworldBound is never reset, not even by reload, so a session binds only the first
        // level it is given.
        if (overworldBound) {
            return;
        }
        boundLevel = overworld;
        clockService.bind(overworld);
        overworldBound = true;
        applyPauseState();
    }

    /**
     * Rebuilds the runtime against fresh settings.
     */
    public void reload(RealClockSettings newSettings) {
        rebuild(newSettings);
    }

    public void tick() {
        if (!canRun()) {
            return;
        }
        synchronizer.tick();
    }

    public void forceSync() {
        if (!canRun()) {
            return;
        }
        synchronizer.forceSync();
    }

    /**
     * Enabled, bound, and the bind did not fail.
     */
    private boolean canRun() {
        // Uses the settings snapshot, so a changed Enabled value takes effect only after a reload.
        return settings.enabled() && overworldBound && !clockService.bindFailed();
    }

    public boolean isOverworldBound() {
        return overworldBound;
    }

    public NeoForgeClockService clockService() {
        return clockService;
    }

    public RealClockSettings settings() {
        return settings;
    }

    public int listenerCount() {
        return listeners.size();
    }

    /**
     * Unpauses the tracked clock, if the service is bound.
     */
    public void releasePause() {
        if (clockService.isBound()) {
            // Unpauses whatever the enabled setting says, so the clock runs on its own after the
            // session ends.
            clockService.setPaused(false);
        }
    }
}
