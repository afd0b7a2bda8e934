// Stand-in for NeoForge's mod loader (FML), which no registry reachable here serves.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.neoforged.neoforge.common.ModConfigSpec;

/** A spec tied to its TOML file. */
public final class ModConfig {

    public enum Type {
        COMMON
    }

    private final ModConfigSpec spec;
    private final Path file;
    private FileTime loadedVersion;

    public ModConfig(ModConfigSpec spec, Path file) {
        this.spec = spec;
        this.file = file;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** Reads the file into the spec, first writing it with every default when it is missing. */
    public void load() {
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                TomlFormat.instance().createWriter().write(spec.defaults(), file, WritingMode.REPLACE);
            }
            loadedVersion = Files.getLastModifiedTime(file);
            spec.acceptConfig(TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether the file was written since it was last loaded. */
    public boolean changed() {
        try {
            return Files.exists(file) && !Files.getLastModifiedTime(file).equals(loadedVersion);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
