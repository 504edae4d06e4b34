package camerax;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The instances that both sides know by id, matched by identity. Ids made on this side start far
 * above the small ones that the Dart side picks, so the two never meet.
 */
public final class InstanceManager {
    private static final long MIN_HOST_CREATED_IDENTIFIER = 65536;

    private final Map<Long, Object> instances = new HashMap<>();
    /**
     * Matched by identity, not equals, so equal but distinct objects get separate ids.
     */
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = MIN_HOST_CREATED_IDENTIFIER;

    /**
     * Reusing an id or an instance overwrites only that map's entry; the other map keeps its old
     * pairing.
     */
    public void addDartCreatedInstance(long identifier, Object instance) {
        this.instances.put(identifier, instance);
        this.identifiers.put(instance, identifier);
    }

    public Long addHostCreatedInstance(Object instance) {
        // Post-increment: the first host id is 65536, the next 65537.
        long identifier = this.nextIdentifier++;
        addDartCreatedInstance(identifier, instance);
        return identifier;
    }

    public Object getInstance(long identifier) {
        return this.instances.get(identifier);
    }

    public boolean containsInstance(Object instance) {
        return this.identifiers.containsKey(instance);
    }

    public Long getIdentifier(Object instance) {
        return this.identifiers.get(instance);
    }
}
