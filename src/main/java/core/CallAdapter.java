package core;

import channel.BinaryMessenger;
import channel.MessageCodec;
import channel.MessageHandler;

import java.nio.ByteBuffer;

import plugin.camera.CameraApi;

/**
 * Like CameraApi, its fields change role with kind. Kind 29 is a method call: the method name and
 * its arguments. Kind 28 is a channel's incoming-message handler: the CameraApi channel in method
 * and its MessageHandler in arguments.
 */
public final class CallAdapter implements BinaryMessenger.BinaryMessageHandler {
    public final Object method;
    public final Object arguments;

    /**
     * The flag is not read.
     */
    public CallAdapter(Object method, Object arguments, int kind, boolean flag) {
        // kind is not stored; only the two fields carry the roles.
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Decodes the message with the channel's codec, hands it to the MessageHandler and encodes its
     * answer back.
     */
    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        // Kind 28 only: in a method call, method holds a name, so this cast would throw. A null
        // answer encodes to null bytes.
        MessageCodec codec = (MessageCodec) ((CameraApi) this.method).codec;
        ((MessageHandler) this.arguments).onMessage(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer)));
    }
}
