// Stand-in for NeoForge, the mod loader, which no registry reachable here serves.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

/** The keys of a config file, with their defaults, comments and allowed values. */
public final class ModConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Every key at its default, with its comment. */
    public CommentedConfig defaults() {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.defaultValue);
            config.setComment(value.path, value.comment);
        }
        return config;
    }

    /** Takes each key's value from a loaded config; a missing or invalid one reads as the default. */
    public void acceptConfig(UnmodifiableConfig config) {
        values.forEach(value -> value.accept(config.get(value.path)));
    }

    public static final class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * A comment given before push is kept for the next defined key, whereas NeoForge sets it
         * on the section being pushed.
         */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(this, name, defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(this, name, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(this, name, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    /** One key; reads as its default until a config is loaded, then as the loaded value. */
    public static class ConfigValue<T> implements Supplier<T> {

        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(Builder builder, String name, T defaultValue) {
            this.path = new ArrayList<>(builder.path);
            this.path.add(name);
            this.comment = builder.comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            // Before any config is loaded this gives the default, whereas NeoForge throws an
            // IllegalStateException.
            return value;
        }

        boolean isValid(Object loaded) {
            return defaultValue.getClass().isInstance(loaded);
        }

        @SuppressWarnings("unchecked")
        private void accept(Object loaded) {
            value = isValid(loaded) ? (T) loaded : defaultValue;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(Builder builder, String name, boolean defaultValue) {
            super(builder, name, defaultValue);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {

        private final int min;
        private final int max;

        IntValue(Builder builder, String name, int defaultValue, int min, int max) {
            super(builder, name, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean isValid(Object loaded) {
            // An out-of-range number reads as the default here, whereas NeoForge clamps it to the
            // nearer bound.
            return loaded instanceof Integer number && number >= min && number <= max;
        }
    }
}
