/*
 * Records a camera's id, lens facing and sensor orientation, reading the last two once from its
 * characteristics.
 */
package core;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraInfo {
    public final String id;
    public final int lensFacing;
    public final int sensorOrientation;

    public CameraInfo(String id, CameraCharacteristics characteristics) {
        this.id = id;
        // Unboxing into int throws NullPointerException if the characteristics lack this key.
        this.lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        this.sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }
}
