/*
 * Wraps a byte array, and copyFrom clones its input, so later writes to the caller's array do not
 * reach the copy.
 */
package bytes;

public final class ByteArray {
    public final byte[] data;

    private ByteArray(byte[] data) {
        this.data = data;
    }

    public static ByteArray copyFrom(byte[] data) {
        return new ByteArray(data.clone());
    }
}
