package core;

import channel.Reply;

/**
 * The Reply of a send to the Dart side: hands the answer to the callback once it is in.
 */
public final class ReplyWrapper implements Reply {
    private final Reply callback;

    /**
     * kind is not read; a null callback fails only once an answer arrives.
     */
    public ReplyWrapper(Reply callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        this.callback.reply(reply);
    }
}
