/*
 * Builds a ResolutionInfo from a resolution, a crop rectangle and a rotation in degrees, and keeps
 * it in a final field.
 */
package camerax;

import android.graphics.Rect;
import android.util.Size;

import usecase.ResolutionInfo;

public final class ResolutionInfoWrapper {
    public final ResolutionInfo info;

    public ResolutionInfoWrapper(Size resolution, Rect cropRect, int rotationDegrees) {
        this.info = new ResolutionInfo(resolution, cropRect, rotationDegrees);
    }
}
