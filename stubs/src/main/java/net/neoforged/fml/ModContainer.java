// Stand-in for NeoForge's mod loader (FML), which no registry reachable here serves.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/** One loaded mod: its id, its bus and its configs. */
public final class ModContainer {

    private final String modId;
    private final IEventBus eventBus;
    private final Path configDir;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus, Path configDir) {
        this.modId = modId;
        this.eventBus = eventBus;
        this.configDir = configDir;
    }

    /** Ties the spec to config/MODID-TYPE.toml. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        String name = modId + "-" + type.name().toLowerCase() + ".toml";
        configs.add(new ModConfig(spec, configDir.resolve(name)));
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    /** Loads every config and tells the mod. */
    public void loadConfigs() {
        for (ModConfig config : configs) {
            config.load();
            eventBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** Reads again each config whose file changed, and tells the mod. */
    public void reloadChangedConfigs() {
        for (ModConfig config : configs) {
            if (config.changed()) {
                config.load();
                eventBus.post(new ModConfigEvent.Reloading(config));
            }
        }
    }
}
