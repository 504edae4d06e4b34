/*
 * Wraps one MediaFormat in a final field set at construction, and the MediaFormat object itself
 * stays mutable.
 */
package camerax;

import android.media.MediaFormat;

/**
 * The audio output's format.
 */
public final class OutputSettings {
    public final MediaFormat format;

    public OutputSettings(MediaFormat format) {
        this.format = format;
    }
}
