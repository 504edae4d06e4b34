package registry;

/**
 * The serialized form of parameters; registrations are indexed by this class.
 */
public final class ParametersRecord {}
