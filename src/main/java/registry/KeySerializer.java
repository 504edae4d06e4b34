/*
 * Holds the class that a key serializer is registered for.
 */
package registry;

public final class KeySerializer {
    public final Class<?> objectClass;

    public KeySerializer(Class<?> objectClass) {
        this.objectClass = objectClass;
    }
}
