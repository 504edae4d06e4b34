package channel;

/**
 * The codec of the messages sent to the Dart side.
 */
public final class MessageBuilder extends StandardCodec {}
