/*
 * A checked exception that carries only a message and is passed to EncoderListener and
 * ErrorConsumer.
 */
package encoder;

public class EncodeError extends Exception {
    public EncodeError(String message) {
        super(message);
    }
}
