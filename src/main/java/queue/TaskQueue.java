package queue;

import java.util.concurrent.Executor;

/**
 * The host's queue that a channel's handler runs on.
 */
public interface TaskQueue extends Executor {}
