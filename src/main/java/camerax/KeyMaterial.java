/*
 * Holds key bytes as a ByteArray in one final field, set at construction.
 */
package camerax;

import bytes.ByteArray;

public final class KeyMaterial {
    public final ByteArray bytes;

    public KeyMaterial(ByteArray bytes) {
        this.bytes = bytes;
    }
}
