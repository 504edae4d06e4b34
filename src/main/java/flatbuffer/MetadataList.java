package flatbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The root table of a metadata buffer. Its items are the vector at offset 6.
 */
public final class MetadataList extends Table {
    private MetadataList(ByteBuffer buffer, int position) {
        super(buffer, position);
    }

    public static MetadataList fromRoot(ByteBuffer buffer) {
        // Flatbuffers are little-endian; this also changes the caller's buffer order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The first int is the root table's offset, relative to the buffer's position.
        return new MetadataList(buffer, buffer.position() + buffer.getInt(buffer.position()));
    }

    public MetadataItem item(int index) {
        int element = vectorStart(6) + 4 * index;
        // Each element is an offset relative to its own location.
        return new MetadataItem(this.buffer, element + this.buffer.getInt(element));
    }
}
