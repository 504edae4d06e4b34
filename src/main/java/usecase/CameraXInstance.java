/*
 * Creates one CameraRuntime, and one CameraRepository over the context's CameraManager; neither is
 * ever replaced.
 */
package usecase;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import runtime.CameraRuntime;

public final class CameraXInstance {
    public final CameraRuntime runtime = new CameraRuntime();
    public final CameraRepository cameraRepository;

    public CameraXInstance(Context context) {
        this.cameraRepository = new CameraRepository(context.getSystemService(CameraManager.class));
    }
}
