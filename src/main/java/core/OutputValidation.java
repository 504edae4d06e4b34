/*
 * Checks a config's target rotation before use, and a config with no rotation set passes.
 */
package core;

import android.view.Surface;

public final class OutputValidation {
    private OutputValidation() {}

    /**
     * A target rotation must be a Surface rotation, 0 to 3.
     */
    public static void validate(AnalysisConfig config) {
        // The cast throws ClassCastException if the option holds a value that is not an Integer.
        // For example, 3 passes and 4 throws.
        Integer rotation = (Integer) config.bundle.options.get(OutputOptions.TARGET_ROTATION);
        if (rotation != null && (rotation < Surface.ROTATION_0 || rotation > Surface.ROTATION_270)) {
            throw new IllegalArgumentException("Unsupported target rotation: " + rotation);
        }
    }
}
