package usecase;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import core.AnalysisConfig;
import core.CameraHandle;
import core.CameraInfo;
import core.OutputOptions;

public abstract class UseCase {
    public Rect viewPortCropRect;
    protected final AnalysisConfig config;
    private CameraHandle camera;
    private Size attachedSize;

    protected UseCase(AnalysisConfig config) {
        this.config = config;
    }

    /**
     * The size that the use case takes when it is bound.
     */
    protected abstract Size boundSize();

    public CameraHandle getCamera() {
        return this.camera;
    }

    public Size getAttachedSize() {
        return this.attachedSize;
    }

    /**
     * The size is fixed at attach time, so later option changes reach getAttachedSize only on the
     * next attach.
     */
    public void attach(CameraHandle camera) {
        this.camera = camera;
        this.attachedSize = boundSize();
    }

    /**
     * Clears both, so getAttachedSize is null while detached.
     */
    public void detach() {
        this.camera = null;
        this.attachedSize = null;
    }

    /**
     * The sensor's rotation relative to the target rotation, in degrees: the sensor turns against
     * the target rotation on a back camera and with it on a front one.
     */
    public int getRelativeRotation(CameraHandle camera, boolean mirror) {
        CameraInfo info = camera.getCameraInfo();
        // TARGET_ROTATION counts quarter turns and defaults to 0 when missing; 1 gives 90 degrees.
        int targetDegrees = 90 * (Integer) this.config.bundle.options.getOrDefault(OutputOptions.TARGET_ROTATION, 0);
        boolean back = info.lensFacing == CameraCharacteristics.LENS_FACING_BACK;
        // floorMod keeps the result in 0 to 359: back camera, sensor 90, target 180 gives
        // floorMod(-90, 360) = 270.
        int rotation = Math.floorMod(info.sensorOrientation + (back ? -targetDegrees : targetDegrees), 360);
        // Mirroring negates the angle, so 270 becomes 90 and 0 stays 0.
        return mirror ? Math.floorMod(-rotation, 360) : rotation;
    }
}
