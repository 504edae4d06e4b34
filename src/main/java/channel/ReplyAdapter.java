package channel;

import java.nio.ByteBuffer;

import method.MethodResult;

import plugin.camera.CameraApi;

/**
 * Kind 0 decodes the answer for a Reply; kind 1 reads a method call's envelope for a MethodResult,
 * where no answer means the method is not implemented.
 */
public final class ReplyAdapter implements BinaryMessenger.BinaryReply {
    private final CameraApi channel;
    private final Object callback;
    private final int kind;

    public ReplyAdapter(CameraApi channel, Object callback, int kind) {
        this.channel = channel;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void reply(ByteBuffer reply) {
        // Any kind other than 0 is handled as kind 1, and the callback must match the kind or the
        // cast throws. Kind 0 hands null bytes to the codec, which StandardCodec decodes to null.
        if (this.kind == 0) {
            ((Reply) this.callback).reply(((MessageCodec) this.channel.codec).decodeMessage(reply));
        } else if (reply == null) {
            ((MethodResult) this.callback).notImplemented();
        } else {
            ((MethodCodec) this.channel.codec).decodeEnvelope(reply, (MethodResult) this.callback);
        }
    }
}
