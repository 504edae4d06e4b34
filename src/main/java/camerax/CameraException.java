/*
 * An unchecked exception that carries only a message, so methods can throw it without declaring
 * it.
 */
package camerax;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}
