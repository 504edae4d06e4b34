/*
 * Holds the identifier that a key parser is registered under.
 */
package registry;

public final class KeyParser {
    public final Object objectIdentifier;

    public KeyParser(Object objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }
}
