/*
 * An empty marker interface with no methods, so any class can implement it.
 */
package backend;

public interface TransportBackends {}
