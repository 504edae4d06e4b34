/*
 * Five SHA hash choices, and HmacParams uses this type for both its variant and its hash type.
 */
package mac;

public enum HmacOption {
    SHA1,
    SHA224,
    SHA256,
    SHA384,
    SHA512
}
