/*
 * Converts objects to ByteBuffers and back, and StandardCodec implements it.
 */
package channel;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
