/*
 * Marker interface with no methods; TaskScheduler holds one.
 */
package scheduling;

public interface UploadScheduler {}
