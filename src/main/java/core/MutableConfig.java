/*
 * Collects option values keyed by OutputOptions. Inserting an option again replaces its value, and
 * ConfigBundle.from copies the map.
 */
package core;

import java.util.EnumMap;
import java.util.Map;

public final class MutableConfig {
    public final Map<OutputOptions, Object> options = new EnumMap<>(OutputOptions.class);

    public void insert(OutputOptions option, Object value) {
        this.options.put(option, value);
    }
}
