package com.welvira.events;

import com.welvira.core.interfaces.ClockCorrectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.neoforged.bus.api.Event;

/**
 * Posted when the server is about to start, before the runtime is created, so
 * other mods can register {@link ClockCorrectionListener}s.
 *
 * <p>The event transports nothing but {@link ClockCorrectionListener}
 * references, which themselves only ever see two plain day-phase tick numbers.
 */
public final class RegisterClockCorrectionListenersEvent extends Event {

    private final List<ClockCorrectionListener> listeners = new ArrayList<>();

    /** Registers a listener. */
    public void register(ClockCorrectionListener listener) {
        // Nulls are rejected when registered, so the runtime never has to check each listener.
        listeners.add(Objects.requireNonNull(listener, "listener"));
    }

    /** Listeners registered so far, in registration order. */
    List<ClockCorrectionListener> listeners() {
        // Returns an immutable copy, so later register calls cannot change a list already handed
        // to the runtime.
        return List.copyOf(listeners);
    }
}
