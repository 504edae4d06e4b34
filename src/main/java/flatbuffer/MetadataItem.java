package flatbuffer;

import java.nio.ByteBuffer;

/**
 * One metadata entry: its codepoint at offset 4 and its codepoints vector at offset 6.
 */
public final class MetadataItem extends Table {
    MetadataItem(ByteBuffer buffer, int position) {
        super(buffer, position);
    }

    public int codepointsLength() {
        return vectorLength(6);
    }

    public int codepoint(int index) {
        // Codepoints are 4-byte ints: index 2 reads 8 bytes past the vector start. The index isn't
        // checked against codepointsLength.
        return this.buffer.getInt(vectorStart(6) + 4 * index);
    }
}
