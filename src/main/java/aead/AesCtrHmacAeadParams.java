/*
 * Holds an AES key size and an HMAC key size, both in bytes, and an AeadVariant, all fixed at
 * construction.
 */
package aead;

public final class AesCtrHmacAeadParams {
    public final int aesKeySizeBytes;
    public final int hmacKeySizeBytes;
    public final AeadVariant variant;

    /**
     * Stores the values as given, with no range or null check.
     */
    public AesCtrHmacAeadParams(int aesKeySizeBytes, int hmacKeySizeBytes, AeadVariant variant) {
        this.aesKeySizeBytes = aesKeySizeBytes;
        this.hmacKeySizeBytes = hmacKeySizeBytes;
        this.variant = variant;
    }
}
