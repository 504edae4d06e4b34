package provider;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import core.CameraHandle;

import usecase.CameraSelection;
import usecase.CameraXInstance;
import usecase.UseCase;

public final class CameraLifecycleProvider {
    public final CameraXInstance cameraX;
    public final LifecycleCameraRepository lifecycleCameraRepository = new LifecycleCameraRepository();

    public CameraLifecycleProvider(Context context) {
        this.cameraX = new CameraXInstance(context);
    }

    /**
     * Static and unchecked; the mode is stored as given.
     */
    public static void setOperatingMode(CameraLifecycleProvider provider, int mode) {
        provider.cameraX.runtime.coordinator.operatingMode = mode;
    }

    /**
     * Binds the use cases to the lifecycle camera of the owner and the camera that the selector
     * picks. A use case bound to another lifecycle camera is refused before anything is bound.
     */
    public LifecycleBoundCamera bindToLifecycle(LifecycleOwner owner, CameraSelection selector, UseCase... useCases) {
        CameraHandle camera = selector.select(this.cameraX.cameraRepository.getCameras());
        // Made on first use for this owner and camera pair, then reused.
        LifecycleBoundCamera lifecycleCamera = this.lifecycleCameraRepository.get(owner, camera);
        for (UseCase useCase : useCases) {
            // A use case with no camera is free; one already in this lifecycle camera may be bound
            // again.
            if (useCase.getCamera() != null && !lifecycleCamera.isBound(useCase)) {
                throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
            }
        }
        // Runs only after every use case has passed, so a refusal binds none of them.
        lifecycleCamera.bind(useCases);
        return lifecycleCamera;
    }
}
