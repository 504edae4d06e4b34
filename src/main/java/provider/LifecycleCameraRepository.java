/*
 * Hands out one LifecycleBoundCamera for each owner and camera pair, creating it on the first
 * request, and passes unbind calls on to all of them.
 */
package provider;

import androidx.lifecycle.LifecycleOwner;

import core.CameraHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import usecase.UseCase;

/**
 * One lifecycle camera for each lifecycle owner and camera.
 */
public final class LifecycleCameraRepository {
    /**
     * Keyed by a two-element list, so a pair matches through the owner's and the camera's equals.
     * CameraHandle does not override equals, so only the same handle object finds the same entry.
     */
    private final Map<List<Object>, LifecycleBoundCamera> cameras = new LinkedHashMap<>();

    LifecycleBoundCamera get(LifecycleOwner owner, CameraHandle camera) {
        return this.cameras.computeIfAbsent(Arrays.asList(owner, camera), key -> new LifecycleBoundCamera(camera));
    }

    /**
     * Returns the live values view, not a copy, so it shows lifecycle cameras added later.
     */
    public Collection<LifecycleBoundCamera> getLifecycleCameras() {
        return this.cameras.values();
    }

    /**
     * Each lifecycle camera detaches only the use cases it holds and skips the rest of the
     * collection.
     */
    public void unbind(Collection<UseCase> useCases) {
        for (LifecycleBoundCamera camera : this.cameras.values()) {
            camera.unbind(useCases);
        }
    }

    public void unbindAll() {
        for (LifecycleBoundCamera camera : this.cameras.values()) {
            // Passes a copy of the set, because unbind removes from the set while looping over its
            // argument, which on the set itself would throw ConcurrentModificationException.
            camera.unbind(new ArrayList<>(camera.useCases));
        }
    }
}
