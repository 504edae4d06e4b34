/*
 * Throws IllegalStateException unless the caller runs on the main Looper's thread; the private
 * constructor blocks instantiation.
 */
package support;

import android.os.Looper;

public final class MainThread {
    private MainThread() {}

    public static void check() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
