package channel;

import core.CallAdapter;

import java.nio.ByteBuffer;

import method.MethodResult;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(CallAdapter call);

    CallAdapter decodeMethodCall(ByteBuffer call);

    /**
     * StandardCodec makes a one-item list, so even a null result encodes to bytes.
     */
    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    /**
     * Reads a success or error envelope back and tells the result which one it was.
     */
    void decodeEnvelope(ByteBuffer envelope, MethodResult result);
}
