/*
 * A callback that receives an EncodeError and declares no checked exceptions of its own.
 */
package consumer;

import encoder.EncodeError;

public interface ErrorConsumer {
    void accept(EncodeError error);
}
