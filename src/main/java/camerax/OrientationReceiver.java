/*
 * A broadcast receiver that ignores the context and intent it receives and asks its
 * OrientationWatcher to recompute the orientation on every broadcast.
 */
package camerax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class OrientationReceiver extends BroadcastReceiver {
    private final OrientationWatcher watcher;

    public OrientationReceiver(OrientationWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.watcher.onReceive();
    }
}
