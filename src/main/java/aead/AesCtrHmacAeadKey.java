/*
 * An empty final class that declares no fields, constructors or methods.
 */
package aead;

public final class AesCtrHmacAeadKey {}
