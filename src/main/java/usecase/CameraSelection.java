/*
 * Returns the first camera, in list order, whose lens facing equals the one given. An empty list,
 * or a list with no match, throws IllegalArgumentException.
 */
package usecase;

import core.CameraHandle;

import java.util.List;

/**
 * Picks the first camera with the lens facing.
 */
public final class CameraSelection {
    private final int lensFacing;

    public CameraSelection(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public CameraHandle select(List<CameraHandle> cameras) {
        for (CameraHandle camera : cameras) {
            if (camera.getCameraInfo().lensFacing == this.lensFacing) {
                return camera;
            }
        }
        // PluginTest expects this exception when the selector asks for a front camera that the
        // host lacks.
        throw new IllegalArgumentException("No available camera can be found");
    }
}
