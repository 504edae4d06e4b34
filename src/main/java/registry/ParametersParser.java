/*
 * Holds the identifier that a parameters parser is registered under.
 */
package registry;

public final class ParametersParser {
    public final Object objectIdentifier;

    public ParametersParser(Object objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }
}
