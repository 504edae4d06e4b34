/*
 * Zoom control. Capture results are fed to onCaptureResult, setZoomRatio reports completion
 * through a Completer, and addRequestOption writes settings into a RequestOptionsBuilder.
 */
package zoom;

import android.graphics.Rect;
import android.hardware.camera2.TotalCaptureResult;

import concurrent.Completer;

import request.RequestOptionsBuilder;

public interface ZoomHandler {
    void onCaptureResult(TotalCaptureResult totalCaptureResult);

    void setZoomRatio(float zoomRatio, Completer completer);

    float getMinZoom();

    float getMaxZoom();

    Rect getCropRegion();

    void addRequestOption(RequestOptionsBuilder builder);

    void resetZoom();
}
