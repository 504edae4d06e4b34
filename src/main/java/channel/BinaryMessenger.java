package channel;

import java.nio.ByteBuffer;

import queue.TaskQueue;

/**
 * The host engine's messenger with the Dart side, handed in by the host. Setting a null handler
 * clears the channel.
 */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void setMessageHandlerOnQueue(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /**
     * A null buffer is what MethodHandlerAdapter sends for an unknown method; ReplyAdapter reads
     * it as notImplemented.
     */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
