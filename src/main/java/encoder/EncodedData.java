/*
 * Pairs an encoded sample's bytes with its MediaCodec.BufferInfo. close sets buffer to null, so
 * any read of the buffer after close throws NullPointerException.
 */
package encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One encoded sample. close() releases its bytes.
 */
public class EncodedData {
    public ByteBuffer buffer;
    public final MediaCodec.BufferInfo info;

    public EncodedData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        this.buffer = buffer;
        this.info = info;
    }

    public void close() {
        this.buffer = null;
    }
}
