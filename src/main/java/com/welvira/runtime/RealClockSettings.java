package com.welvira.runtime;

import java.time.ZoneId;

/**
 * Configuration snapshot a runtime is built from, so a runtime can be rebuilt
 * wholesale on reload.
 */
public record RealClockSettings(boolean enabled, int syncIntervalTicks, ZoneId zone, boolean futureProofMode) {
}
