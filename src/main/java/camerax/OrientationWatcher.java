/*
 * Turns each configuration-change broadcast into one of four orientation names and passes a name
 * to the listener only when it differs from the name last passed.
 */
package camerax;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.Surface;

import embedding.HostActivity;

/**
 * Works out the UI orientation from the activity's configuration and display rotation, and tells
 * the listener each time it differs from the last one told.
 */
public final class OrientationWatcher {
    /**
     * Matches only the configuration-changed action.
     */
    public static final IntentFilter FILTER = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);

    /**
     * Public and never set here, and the watcher itself does not read it.
     */
    public OrientationReceiver receiver;
    private final HostActivity activity;
    private final OrientationListener listener;
    /**
     * Null until the first broadcast, so the first orientation computed is always reported.
     */
    private String lastOrientation;

    public OrientationWatcher(HostActivity activity, OrientationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    void onReceive() {
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        // Rotations 0 and 90 count as upright, and 180 and 270 as flipped. For example, a
        // landscape configuration at rotation 270 gives LANDSCAPE_RIGHT.
        boolean upright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90;
        String orientation;
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = upright ? "LANDSCAPE_LEFT" : "LANDSCAPE_RIGHT";
        } else {
            orientation = upright ? "PORTRAIT_UP" : "PORTRAIT_DOWN";
        }
        // Calling equals on the new string works even while lastOrientation is null, and repeated
        // broadcasts that give the same name send nothing.
        if (!orientation.equals(this.lastOrientation)) {
            this.lastOrientation = orientation;
            this.listener.onOrientationChanged(orientation);
        }
    }
}
