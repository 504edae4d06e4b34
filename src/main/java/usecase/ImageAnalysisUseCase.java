/*
 * An analysis use case whose bound size comes from a ResolutionChoice stored under the resolution
 * selector option.
 */
package usecase;

import android.util.Size;

import core.AnalysisConfig;
import core.OutputOptions;

import selector.ResolutionChoice;

public final class ImageAnalysisUseCase extends UseCase {
    /**
     * Keeps only the latest image for the analyzer.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * An int field starts at 0, which is DEFAULT_MODE.
     */
    public int mode;

    public ImageAnalysisUseCase(AnalysisConfig config) {
        super(config);
    }

    @Override
    protected Size boundSize() {
        ResolutionChoice choice = (ResolutionChoice) this.config.bundle.options.get(OutputOptions.RESOLUTION_SELECTOR);
        // With no choice set, the size falls back to 640x480, as PluginTest expects for use case
        // 2.
        return choice != null ? choice.size : new Size(640, 480);
    }
}
