/*
 * Snapshots a MutableConfig's options into an unmodifiable map, so later inserts into that config
 * do not show here.
 */
package core;

import java.util.Map;

/**
 * A fixed copy of a config's options.
 */
public final class ConfigBundle {
    public final Map<OutputOptions, Object> options;

    private ConfigBundle(Map<OutputOptions, Object> options) {
        this.options = options;
    }

    public static ConfigBundle from(MutableConfig config) {
        // Map.copyOf throws NullPointerException on a null value, so a config with an option
        // inserted as null cannot be bundled.
        return new ConfigBundle(Map.copyOf(config.options));
    }
}
