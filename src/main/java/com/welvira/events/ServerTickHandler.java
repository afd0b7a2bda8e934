/*
 * Drives the session's periodic sync by calling its tick once per Overworld server tick, after
 * that level has ticked.
 */
package com.welvira.events;

import com.welvira.runtime.RealClockSession;
import com.welvira.runtime.RuntimeManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "welvira")
public final class ServerTickHandler {

    private ServerTickHandler() {
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Filtering to the Overworld keeps the session ticking once per server tick rather than
        // once per loaded dimension.
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        RuntimeManager.current().ifPresent(RealClockSession::tick);
    }
}
