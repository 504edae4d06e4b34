/*
 * Writes debug-level messages through android.util.Log; it cannot be instantiated.
 */
package support;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {}

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
