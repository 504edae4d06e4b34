package registry;

/**
 * The serialized form of a key; registrations are indexed by this class.
 */
public final class KeyRecord {}
