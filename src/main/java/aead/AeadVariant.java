/*
 * Lists the three variants that AesCtrHmacAeadParams can hold in its variant field.
 */
package aead;

public enum AeadVariant {
    NO_PREFIX,
    TINK,
    CRUNCHY
}
