/*
 * Collects capture request options in a map keyed by CaptureRequest.Key. Setting a key again
 * replaces its earlier value.
 */
package request;

import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The options for the next capture request.
 */
public final class RequestOptionsBuilder {
    public final Map<CaptureRequest.Key<?>, Object> options = new HashMap<>();

    public <T> void setOption(CaptureRequest.Key<T> key, T value) {
        this.options.put(key, value);
    }
}
