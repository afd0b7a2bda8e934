package com.welvira;

import com.welvira.config.WelviRaConfig;
import com.welvira.logging.WelviRaLog;
import com.welvira.runtime.RuntimeManager;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Entry point for the Real Clock Seasons addon. Registers the common config and rebuilds the
 * runtime whenever that config is loaded or reloaded.
 */
@Mod(WelviRaAddon.MODID)
public class WelviRaAddon {

    public static final String MODID = "welvira";
    
    public WelviRaAddon(IEventBus modEventBus, ModContainer modContainer) {
        // Registered as COMMON; the spec instance registered here is the one onConfigChanged
        // compares against.
        modContainer.registerConfig(ModConfig.Type.COMMON, WelviRaConfig.SPEC);

        modEventBus.addListener(ModConfigEvent.Loading.class, this::onConfigChanged);
        modEventBus.addListener(ModConfigEvent.Reloading.class, this::onConfigChanged);
    }
    
    /**
     * Keeps the logging wrapper's debug flag in sync with the config file and rebuilds the runtime
     * session, so config changes take effect without a restart. Ignores unloading events and the
     * config events of other mods.
     */
    private void onConfigChanged(ModConfigEvent event) {
        // Unloading carries no new values to apply, so it must not trigger a rebuild.
        if (event instanceof ModConfigEvent.Unloading) {
            return;
        }

        // Compared by identity, so only this addon's own spec triggers a rebuild.
        if (event.getConfig().getSpec() != WelviRaConfig.SPEC) {
            return;
        }

        // The debug flag is set before the reload so lines logged while rebuilding already follow
        // the config.
        WelviRaLog.get().setDebugEnabled(WelviRaConfig.debugLogging.get());

        RuntimeManager.reload();
    }
}
