package channel;

import java.nio.ByteBuffer;

import method.MethodResult;

import plugin.camera.CameraApi;

/**
 * Decodes an incoming method call with the channel's codec and answers with a success or error
 * envelope, or with no answer when the handler has no such method.
 */
public final class MethodHandlerAdapter implements BinaryMessenger.BinaryMessageHandler {
    private final CameraApi channel;
    private final MethodCallHandler handler;

    /**
     * kind is not read.
     */
    public MethodHandlerAdapter(CameraApi channel, MethodCallHandler handler, int kind) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        // The channel's codec must be a MethodCodec; this cast sits outside the try, so a wrong
        // codec throws and nothing is replied.
        MethodCodec codec = (MethodCodec) this.channel.codec;
        try {
            this.handler.onMethodCall(codec.decodeMethodCall(message), new MethodResult() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeSuccessEnvelope(result));
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    reply.reply(codec.encodeErrorEnvelope(code, errorMessage, details));
                }

                @Override
                public void notImplemented() {
                    // No bytes, which ReplyAdapter reads back as notImplemented.
                    reply.reply(null);
                }
            });
        } catch (RuntimeException e) {
            // Decode failures and handler throws both become an error envelope with code "error".
            reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
        }
    }
}
