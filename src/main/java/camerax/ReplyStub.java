package camerax;

import channel.Reply;

/**
 * The Reply of a sender that wants no answer.
 */
public class ReplyStub implements Reply {
    /**
     * kind is ignored.
     */
    public ReplyStub(int kind) {}

    /**
     * Drops every answer, null included.
     */
    @Override
    public void reply(Object reply) {}
}
