package callbacks;

import camerax.ReplyStub;

/**
 * The Reply of a sender that wants no answer.
 */
public final class CallbackStub extends ReplyStub {
    /**
     * The kind is passed on to ReplyStub, which ignores it.
     */
    public CallbackStub(int kind) {
        super(kind);
    }
}
