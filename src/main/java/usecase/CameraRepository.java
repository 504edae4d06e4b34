/*
 * Lists the cameras that the CameraManager reports. A CameraHandle is created the first time an id
 * appears and is reused on later calls, so repeated listings return the same handle objects.
 * CameraAccessException is rethrown as CameraException.
 */
package usecase;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import camerax.CameraException;

import core.CameraHandle;
import core.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cameras that the CameraManager lists, with one handle kept for each camera id.
 */
public final class CameraRepository {
    private final CameraManager cameraManager;
    private final Map<String, CameraHandle> cameras = new HashMap<>();

    public CameraRepository(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public List<CameraHandle> getCameras() {
        List<CameraHandle> listed = new ArrayList<>();
        try {
            for (String id : this.cameraManager.getCameraIdList()) {
                CameraHandle camera = this.cameras.get(id);
                // Characteristics are read only for a new id. A cached handle stays in the map
                // even after its id leaves the manager's list.
                if (camera == null) {
                    camera = new CameraHandle(new CameraInfo(id, this.cameraManager.getCameraCharacteristics(id)));
                    this.cameras.put(id, camera);
                }
                listed.add(camera);
            }
        } catch (CameraAccessException e) {
            // Only the exception's text is kept, not the exception itself as a cause.
            throw new CameraException(e.toString());
        }
        return listed;
    }
}
