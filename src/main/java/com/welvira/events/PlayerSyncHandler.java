/*
 * Forces a clock sync each time a player logs in, but only when the mod and its sync-on-join
 * option are both enabled and a runtime session exists.
 */
package com.welvira.events;

import com.welvira.config.WelviRaConfig;
import com.welvira.runtime.RealClockSession;
import com.welvira.runtime.RuntimeManager;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "welvira")
public final class PlayerSyncHandler {

    private PlayerSyncHandler() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Resync the clock whenever a player joins, if configured.
        if (!WelviRaConfig.enabled.get() || !WelviRaConfig.syncOnJoin.get()) {
            return;
        }
        // With no session (before start or after stop) nothing happens, and forceSync itself still
        // returns early unless the session is enabled and bound.
        RuntimeManager.current().ifPresent(RealClockSession::forceSync);
    }
}
