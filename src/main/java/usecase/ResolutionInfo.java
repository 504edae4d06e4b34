/*
 * Holds a use case's resolution, its crop rectangle and its rotation in degrees, each set once in
 * a final field.
 */
package usecase;

import android.graphics.Rect;
import android.util.Size;

public final class ResolutionInfo {
    public final Size resolution;
    public final Rect cropRect;
    public final int rotationDegrees;

    public ResolutionInfo(Size resolution, Rect cropRect, int rotationDegrees) {
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
    }
}
