/*
 * Receives an encoder's events: stop, error, each encoded sample and output format updates. Only
 * onEncodedData may throw checked exceptions.
 */
package encoder;

import camerax.OutputSettings;

public interface EncoderListener {
    void onEncodeStop();

    void onEncodeError(EncodeError error);

    void onEncodedData(EncodedData encodedData) throws Exception;

    void onOutputConfigUpdate(OutputSettings outputSettings);
}
