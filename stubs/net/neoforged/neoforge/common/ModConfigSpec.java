package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for NeoForge's ModConfigSpec: settings declared with their defaults, ranges and comments.
 * Each value starts at its default; correct() takes the valid ones from a file and writes all back.
 */
public final class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Settings of their type and in range become the values, the rest their defaults; the file gets them all. */
    public void correct(CommentedConfig file) {
        for (ConfigValue<?> value : values) value.correct(file);
        sectionComments.forEach(file::setComment);
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public ConfigValue<Boolean> define(String name, boolean defaultValue) {
            return add(name, defaultValue, Boolean.class, v -> true);
        }

        public <V extends Comparable<? super V>> ConfigValue<V> defineInRange(
                String name, V defaultValue, V min, V max, Class<V> type) {
            String range = "Range: " + min + " ~ " + max;
            comment = comment == null ? range : comment + "\n" + range;
            return add(name, defaultValue, type, v -> min.compareTo(v) <= 0 && max.compareTo(v) >= 0);
        }

        private <V> ConfigValue<V> add(String name, V defaultValue, Class<V> type, Predicate<V> inRange) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            ConfigValue<V> value = new ConfigValue<>(valuePath, comment, defaultValue, type, inRange);
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }
    }

    public static final class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Class<T> type;
        private final Predicate<T> inRange;
        private T value;

        private ConfigValue(List<String> path, String comment, T defaultValue, Class<T> type, Predicate<T> inRange) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.type = type;
            this.inRange = inRange;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any file is read, where NeoForge throws because the config is
         * not loaded yet.
         */
        public T get() {
            return value;
        }

        /**
         * Only replaces the value held here, even before loading; NeoForge throws then, and once
         * loaded writes into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }

        private void correct(CommentedConfig file) {
            Object read = file.get(path);
            // A whole number stands for a decimal setting, as TOML reads 25 for 25.0.
            if (type == Double.class && read instanceof Number number) read = number.doubleValue();
            value = type.isInstance(read) && inRange.test(type.cast(read)) ? type.cast(read) : defaultValue;
            file.set(path, value);
            file.setComment(path, comment);
        }
    }

}
