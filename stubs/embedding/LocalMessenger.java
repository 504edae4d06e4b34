package embedding;

import channel.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import queue.TaskQueue;

/**
 * Stand-in for the host engine's messenger and the Dart side behind it: a message sent on a
 * channel goes to the handler set for that name on this same messenger, on its TaskQueue when it
 * has one. With no handler, the reply gets null.
 */
public final class LocalMessenger implements BinaryMessenger {
    private record Entry(BinaryMessageHandler handler, TaskQueue taskQueue) {}

    private final Map<String, Entry> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : answer -> {};
        Entry entry = this.handlers.get(channel);
        if (entry == null) {
            reply.reply(null);
        } else if (entry.taskQueue == null) {
            // Handler and reply run inside send itself; the engine's messenger replies
            // asynchronously.
            entry.handler.onMessage(message, reply);
        } else {
            entry.taskQueue.execute(() -> entry.handler.onMessage(message, reply));
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        setMessageHandlerOnQueue(channel, handler, null);
    }

    @Override
    public void setMessageHandlerOnQueue(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            this.handlers.remove(channel);
        } else {
            this.handlers.put(channel, new Entry(handler, taskQueue));
        }
    }
}
