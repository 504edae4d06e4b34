/*
 * Keeps one camera's bound use cases and calls attach or detach only when a use case actually
 * joins or leaves the set. Binding a use case twice therefore attaches it once, and unbinding a
 * use case that is not bound does nothing.
 */
package provider;

import core.CameraHandle;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import usecase.UseCase;

/**
 * A camera's use cases for one lifecycle owner. Binding attaches them to the camera, unbinding
 * detaches them.
 */
public final class LifecycleBoundCamera {
    /**
     * Kept in insertion order, so unbindAll detaches use cases in the order they were bound.
     */
    final Set<UseCase> useCases = new LinkedHashSet<>();
    private final CameraHandle camera;

    LifecycleBoundCamera(CameraHandle camera) {
        this.camera = camera;
    }

    public boolean isBound(UseCase useCase) {
        return this.useCases.contains(useCase);
    }

    void bind(UseCase... added) {
        for (UseCase useCase : added) {
            if (this.useCases.add(useCase)) {
                useCase.attach(this.camera);
            }
        }
    }

    void unbind(Collection<UseCase> removed) {
        for (UseCase useCase : removed) {
            if (this.useCases.remove(useCase)) {
                useCase.detach();
            }
        }
    }
}
