// Stand-in for NeoForge's mod loader (FML), which no registry reachable here serves.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** Finds the mod on the class path, constructs it and registers its subscribers. */
public final class ModLoader {

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private ModLoader() {
    }

    /**
     * Loads the mod that META-INF/neoforge.mods.toml names, with its configs under
     * {@code gameDir/config}.
     */
    public static ModContainer load(Path gameDir) throws IOException, ReflectiveOperationException, URISyntaxException {
        URL modsToml = ModLoader.class.getClassLoader().getResource(MODS_TOML);
        if (modsToml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        }
        List<Config> mods = TomlFormat.instance().createParser().parse(modsToml).get("mods");
        // Only the first entry under mods is read and loaded, whereas FML loads every mod the file
        // lists.
        String modId = mods.get(0).get("modId");

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus, gameDir.resolve("config"));
        for (Class<?> type : classesBeside(modsToml.toURI())) {
            Mod mod = type.getAnnotation(Mod.class);
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (mod != null && mod.value().equals(modId)) {
                // The entry class must declare exactly this constructor, or NoSuchMethodException
                // follows, whereas FML accepts a constructor taking any of the mod bus, the
                // container and the dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
            if (subscriber != null && subscriber.modid().equals(modId)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
        container.loadConfigs();
        return container;
    }

    /** The classes in the class folder that holds the mod's metadata. */
    private static List<Class<?>> classesBeside(URI modsToml) throws IOException, ClassNotFoundException {
        Path root = Path.of(modsToml).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.contains("-"))
                    .map(name -> name.replace(root.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", ""))
                    .toList();
        }
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name, false, loader));
        }
        return classes;
    }
}
