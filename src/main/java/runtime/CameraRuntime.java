/*
 * Owns one CameraCoordinator, created with the runtime and never replaced.
 */
package runtime;

public final class CameraRuntime {
    public final CameraCoordinator coordinator = new CameraCoordinator();
}
