/*
 * Map key built from a class and an identifier. Two keys are equal only when they have the same
 * runtime class, the identical class reference and Objects.equals identifiers, so a
 * SerializerIndex never equals a ParserIndex with the same parts.
 */
package registry;

import java.util.Objects;

/**
 * A registration's map key, equal to another of its class when both parts are.
 */
public class ParserIndex {
    private final Class<?> type;
    private final Object identifier;

    public ParserIndex(Class<?> type, Object identifier) {
        this.type = type;
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((ParserIndex) other).type == this.type
                && Objects.equals(((ParserIndex) other).identifier, this.identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.identifier);
    }

    @Override
    public String toString() {
        // Used in registration errors, e.g. "registry.ParametersRecord, id" for
        // ParametersRecord.class with identifier "id".
        return this.type.getName() + ", " + this.identifier;
    }
}
