package selector;

import android.util.Size;

/**
 * The size to prefer.
 */
public final class ResolutionChoice {
    /**
     * When set, ImageAnalysisUseCase binds at this size instead of 640x480.
     */
    public final Size size;

    public ResolutionChoice(Size size) {
        this.size = size;
    }
}
