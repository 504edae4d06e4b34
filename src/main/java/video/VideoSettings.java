/*
 * Holds a quality selection, frame-rate and bitrate ranges and an optional aspect ratio. The
 * constructor checks none of them, so any may be null.
 */
package video;

import android.util.Range;

public final class VideoSettings {
    public final QualitySelection qualitySelector;
    public final Range<Integer> frameRate;
    public final Range<Integer> bitrate;
    public final Integer aspectRatio;

    public VideoSettings(QualitySelection qualitySelector, Range<Integer> frameRate, Range<Integer> bitrate, Integer aspectRatio) {
        this.qualitySelector = qualitySelector;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.aspectRatio = aspectRatio;
    }
}
