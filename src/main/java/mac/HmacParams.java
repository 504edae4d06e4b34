/*
 * Holds an HMAC key size and a tag size, both in bytes, plus two HmacOption values, all stored as
 * given with no checks.
 */
package mac;

public final class HmacParams {
    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final HmacOption variant;
    public final HmacOption hashType;

    public HmacParams(int keySizeBytes, int tagSizeBytes, HmacOption variant, HmacOption hashType) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
        this.hashType = hashType;
    }
}
