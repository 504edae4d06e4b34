/*
 * A ParserIndex built from an object class and a record class.
 */
package registry;

public final class SerializerIndex extends ParserIndex {
    public SerializerIndex(Class<?> objectClass, Class<?> recordClass) {
        super(objectClass, recordClass);
    }
}
