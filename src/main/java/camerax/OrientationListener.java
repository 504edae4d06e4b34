package camerax;

import plugin.camera.CameraApi;

import proxy.OrientationProxy;

/**
 * Sends each new orientation through the OrientationProxy in the CameraApi's messenger field.
 */
public final class OrientationListener {
    private final CameraApi api;

    /**
     * kind is not read.
     */
    public OrientationListener(CameraApi api, int kind) {
        this.api = api;
    }

    /**
     * Throws ClassCastException unless the api's messenger is an OrientationProxy.
     */
    public void onOrientationChanged(String orientation) {
        ((OrientationProxy) this.api.messenger).send(orientation);
    }
}
