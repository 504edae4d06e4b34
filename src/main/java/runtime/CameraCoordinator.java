package runtime;

/**
 * A new coordinator starts at 0, unset, because int fields default to zero.
 */
public final class CameraCoordinator {
    /**
     * 0 unset, 1 single camera, 2 concurrent cameras.
     */
    public int operatingMode;
}
