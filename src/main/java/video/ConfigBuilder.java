package video;

import core.MutableConfig;

public final class ConfigBuilder {
    /**
     * Each builder owns a fresh MutableConfig, which callers fill through this field.
     */
    public final MutableConfig mutableConfig = new MutableConfig();

    /**
     * The kind is not read.
     */
    public ConfigBuilder(int kind) {}
}
