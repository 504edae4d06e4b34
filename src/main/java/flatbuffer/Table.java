package flatbuffer;

import java.nio.ByteBuffer;

/**
 * A table in a flatbuffer-format buffer, at position.
 */
public class Table {
    public final ByteBuffer buffer;
    public final int position;

    Table(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /**
     * The field's offset from the table's start, read from the table's vtable, or 0 when the
     * field is absent.
     */
    public int offset(int vtableOffset) {
        // The table's first int is its signed distance back to its vtable.
        int vtable = this.position - this.buffer.getInt(this.position);
        // The vtable's first short is its size in bytes; a field at or past that size is absent.
        // Example: size 6 holds only the field at 4.
        return vtableOffset < this.buffer.getShort(vtable) ? this.buffer.getShort(vtable + vtableOffset) : 0;
    }

    /**
     * The length of the vector field, 0 when it is absent.
     */
    int vectorLength(int vtableOffset) {
        return offset(vtableOffset) == 0 ? 0 : this.buffer.getInt(vectorStart(vtableOffset) - 4);
    }

    /**
     * Where the vector field's elements start.
     */
    int vectorStart(int vtableOffset) {
        int field = this.position + offset(vtableOffset);
        // The field holds an offset to the vector's length; the elements start 4 bytes after that
        // length.
        return field + this.buffer.getInt(field) + 4;
    }
}
