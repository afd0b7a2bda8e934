/*
 * Cancels the Overworld's end-of-sleep time jump so sleeping cannot move the managed clock. This
 * happens only when the mod and its sleep-freeze option are on and the session's bind succeeded.
 */
package com.welvira.events;

import com.welvira.config.WelviRaConfig;
import com.welvira.logging.WelviRaLog;
import com.welvira.runtime.RuntimeManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;

@EventBusSubscriber(modid = "welvira")
public final class SleepEventHandler {

    private SleepEventHandler() {}

    @SubscribeEvent
    public static void onSleepFinished(SleepFinishedTimeEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        if (!WelviRaConfig.enabled.get() || !WelviRaConfig.enableSleepFreeze.get()) {
            return;
        }
        // Only suppress the jump while a session is bound to the Overworld and its bind succeeded.
        if (RuntimeManager.current().filter(s -> s.isOverworldBound() && !s.clockService().bindFailed()).isEmpty()) {
            return;
        }
        // Cancelling the event keeps the clock's tick unchanged when sleeping ends.
        event.setCanceled(true);
        WelviRaLog.get().debug("Sleep-triggered WorldClock jump suppressed in the Overworld (EnableSleepFreeze).");
    }
}
