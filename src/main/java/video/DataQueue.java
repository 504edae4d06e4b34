/*
 * An ArrayDeque of encoded data; enqueue appends at the tail, so poll returns the oldest item
 * first.
 */
package video;

import encoder.EncodedData;

import java.util.ArrayDeque;

public final class DataQueue extends ArrayDeque<EncodedData> {
    public void enqueue(EncodedData data) {
        addLast(data);
    }
}
