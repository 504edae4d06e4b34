/*
 * Holds the class that a parameters serializer is registered for.
 */
package registry;

public final class ParametersSerializer {
    public final Class<?> objectClass;

    public ParametersSerializer(Class<?> objectClass) {
        this.objectClass = objectClass;
    }
}
