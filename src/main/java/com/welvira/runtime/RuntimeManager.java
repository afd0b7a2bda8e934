/*
 * Holds the single static runtime session and builds it from a fresh snapshot of the config on
 * start and reload. start assigns the field unconditionally, while stop releases the clock pause
 * before clearing it. reload and stop do nothing to a missing session, and current exposes it as
 * an Optional for the event handlers.
 */
package com.welvira.runtime;

import com.welvira.config.WelviRaConfig;
import com.welvira.core.interfaces.ClockCorrectionListener;
import com.welvira.logging.WelviRaLog;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.List;
import java.util.Optional;

public final class RuntimeManager {

    private static RealClockSession session;

    private RuntimeManager() {
    }

    public static void start(List<ClockCorrectionListener> listeners) {
        // Settings are read here, so the session reflects the config as it stands at server start.
        session = new RealClockSession(currentSettings(), listeners);
        WelviRaLog.get().setDebugEnabled(WelviRaConfig.debugLogging.get());
        WelviRaLog.get().info("Runtime started.");
    }

    public static void stop() {
        if (session != null) {
            session.releasePause();
            WelviRaLog.get().info("Runtime stopped.");
        }
        // Cleared even when already null, so current() is empty afterwards and every handler stops
        // acting.
        session = null;
    }

    public static void reload() {
        if (session == null) {
            return;
        }
        // Rebuilding replaces the clock service and synchronizer but keeps the registered
        // listeners and rebinds the previously bound level.
        session.reload(currentSettings());
        WelviRaLog.get().info("Configuration reloaded.");
    }

    public static Optional<RealClockSession> current() {
        return Optional.ofNullable(session);
    }

    private static RealClockSettings currentSettings() {
        // UseSystemTimeZone takes precedence; the custom zone string is parsed only when it is
        // off.
        ZoneId zone = WelviRaConfig.useSystemTimeZone.get()
                ? ZoneId.systemDefault()
                : resolveZone(WelviRaConfig.customTimeZone.get());

        return new RealClockSettings(
                WelviRaConfig.enabled.get(),
                WelviRaConfig.syncIntervalTicks.get(),
                zone,
                WelviRaConfig.futureProofMode.get());
    }

    private static ZoneId resolveZone(String configuredZone) {
        try {
            return ZoneId.of(configuredZone);
        } catch (DateTimeException e) {
            WelviRaLog.get().warn("Invalid CustomTimeZone '{}', falling back to the system default zone.", configuredZone);
            return ZoneId.systemDefault();
        }
    }
}
