/*
 * Holds one CameraInfo, fixed at construction and returned by getCameraInfo.
 */
package core;

public final class CameraHandle {
    private final CameraInfo cameraInfo;

    public CameraHandle(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public CameraInfo getCameraInfo() {
        return this.cameraInfo;
    }
}
