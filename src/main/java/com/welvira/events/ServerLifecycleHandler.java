/*
 * Ties the runtime's lifetime to the server. Before start it collects correction listeners from
 * other mods and creates the session. When the Overworld first loads it binds the session and may
 * sync. Once the server has stopped it releases the clock pause and drops the session. The session
 * must exist before the level loads, because binding reaches it through RuntimeManager.current().
 */
package com.welvira.events;

import com.welvira.config.WelviRaConfig;
import com.welvira.core.interfaces.ClockCorrectionListener;
import com.welvira.logging.WelviRaLog;
import com.welvira.runtime.RuntimeManager;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = "welvira")
public final class ServerLifecycleHandler {

    private ServerLifecycleHandler() {}

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        RegisterClockCorrectionListenersEvent registration = new RegisterClockCorrectionListenersEvent();
        // A throwing subscriber aborts the post; the runtime still starts, but
        // without any registered listeners.
        List<ClockCorrectionListener> listeners;
        try {
            NeoForge.EVENT_BUS.post(registration);
            // listeners() returns a copy, so later registrations on this event object cannot reach
            // the session.
            listeners = registration.listeners();
        } catch (RuntimeException e) {
            WelviRaLog.get().error("A mod's RegisterClockCorrectionListenersEvent subscriber threw -- "
                    + "starting Real Clock Seasons without listeners registered up to that point. "
                    + "Mods registered after the failing one (in bus iteration order) did not get a chance to register.", e);
            // Listeners gathered before the throw are discarded too, since the whole list is
            // replaced.
            listeners = List.of();
        }
        RuntimeManager.start(listeners);
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Client levels and other dimensions are ignored; only the server Overworld is bound to
        // the clock.
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        RuntimeManager.current().ifPresent(session -> {
            // The flag is read before binding because bindOverworld sets it; reading it afterwards
            // would always see true and never trigger the startup sync.
            boolean wasAlreadyBound = session.isOverworldBound();
            session.bindOverworld(level);
            // Only the first bind triggers the startup sync.
            if (!wasAlreadyBound && WelviRaConfig.syncOnServerStart.get()) {
                session.forceSync();
            }
        });
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Unpauses the clock before the session is discarded, so the world's time is no longer
        // held once the mod stops managing it.
        RuntimeManager.stop();
    }
}
