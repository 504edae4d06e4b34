package encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * A copy of an encoded sample that outlives the original.
 */
public final class BufferedData extends EncodedData {
    public BufferedData(EncodedData data) {
        super(ByteBuffer.allocate(data.buffer.remaining()).put(data.buffer.duplicate()).flip(), new MediaCodec.BufferInfo());
        // Offset 0 because the copy starts at its own beginning; time and flags carry over.
        this.info.set(0, this.buffer.remaining(), data.info.presentationTimeUs, data.info.flags);
    }
}
