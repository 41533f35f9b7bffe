// Stand-in for NeoForge's ModConfigSpec: typed values with defaults and ranges, read from a night-config TOML.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Puts the default (with its comment) wherever the config lacks a valid value; returns how many it fixed. */
    public int correct(CommentedConfig config) {
        int fixed = 0;
        for (ConfigValue<?> v : values) {
            // Any invalid value, even a number out of range, gets the default here; NeoForge
            // clamps such a number to the nearer bound.
            if (!v.valid.test(config.get(v.path))) {
                config.set(v.path, v.def);
                fixed++;
            }
            if (v.comment != null) config.setComment(v.path, v.comment);
        }
        return fixed;
    }

    /** Takes the values of a corrected config; from now on the values read from it. */
    public void acceptConfig(Config config) {
        for (ConfigValue<?> v : values) v.accept(config.get(v.path));
        loaded = true;
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, takeComment(null)));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, takeComment(min + " ~ " + max),
                    o -> o instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, takeComment(min + " ~ " + max),
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        // The pending comment applies to the next value only; ranges are noted as NeoForge does.
        private String takeComment(String range) {
            String c = comment == null ? "" : comment;
            if (range != null) c += (c.isEmpty() ? "" : "\n") + "Range: " + range;
            comment = null;
            return c.isEmpty() ? null : c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T def;
        final String comment;
        final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(List<String> path, T def, String comment, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.def = def;
            this.comment = comment;
            this.valid = valid;
            this.convert = convert;
        }

        void accept(Object raw) {
            value = valid.test(raw) ? convert.apply(raw) : def;
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Config value " + String.join(".", path) + " read before the config loaded");
            return value;
        }

        public T getDefault() {
            return def;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, Predicate<Object> valid) {
            super(path, def, comment, valid, o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, String comment, Predicate<Object> valid) {
            super(path, def, comment, valid, o -> ((Number) o).doubleValue());
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }
}
