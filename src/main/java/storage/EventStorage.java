/*
 * Marker interface with no methods; TaskScheduler holds one as storage.
 */
package storage;

public interface EventStorage {}
