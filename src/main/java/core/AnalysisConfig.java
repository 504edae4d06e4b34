/*
 * Wraps a ConfigBundle, and OutputValidation reads its options from this bundle.
 */
package core;

public final class AnalysisConfig {
    public final ConfigBundle bundle;

    public AnalysisConfig(ConfigBundle bundle) {
        this.bundle = bundle;
    }
}
