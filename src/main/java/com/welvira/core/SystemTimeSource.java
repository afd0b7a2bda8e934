package com.welvira.core;

import com.welvira.core.interfaces.TimeSource;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Objects;

/**
 * {@link TimeSource} backed by the JVM's own clock, filtered through a fixed {@link ZoneId}.
 *
 * <p>The zone is injected rather than read directly from {@link ZoneId#systemDefault()}; only the
 * {@link #systemDefault()} factory reads the JVM's configured zone, at construction time.</p>
 */
public final class SystemTimeSource implements TimeSource {

    /**
     * Fixed at construction; later changes to the JVM default zone are not picked up.
     */
    private final ZoneId zone;

    public SystemTimeSource(ZoneId zone) {
        this.zone = Objects.requireNonNull(zone, "zone");
    }

    /** Convenience factory using the JVM's default time zone. */
    public static SystemTimeSource systemDefault() {
        return new SystemTimeSource(ZoneId.systemDefault());
    }

    @Override
    public LocalDateTime now() {
        // The zone is dropped from the result, so daylight-saving shifts appear to callers as
        // jumps in local time.
        return LocalDateTime.now(zone);
    }
}
