/*
 * Implements both codecs in one format: each value goes through Java object serialization, and
 * method calls and envelopes are ArrayLists serialized the same way. decodeEnvelope tells the two
 * kinds of envelope apart only by list size: one element means success, and any other size means
 * error. The class has no fields, so the shared INSTANCE can serve any number of channels.
 */
package channel;

import core.CallAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import method.MethodResult;

/**
 * Encodes with Java object serialization; null stays null. A method call is the list [method,
 * arguments], a success envelope [result] and an error envelope [code, message, details].
 */
public class StandardCodec implements MessageCodec, MethodCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        // A null message encodes to a null buffer instead of a serialized null, and decodeMessage
        // maps a null buffer back to null.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
            output.writeObject(message);
        } catch (IOException e) {
            // writeObject throws NotSerializableException, which is an IOException, for a value
            // that does not implement Serializable, and it is rethrown unchecked with the value in
            // the message.
            throw new IllegalArgumentException("Unsupported value: " + message, e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Copies only the remaining bytes through a duplicate, so the position of the caller's
        // buffer is left unchanged.
        byte[] bytes = new byte[message.remaining()];
        message.duplicate().get(bytes);
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return input.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    @Override
    public ByteBuffer encodeMethodCall(CallAdapter call) {
        // Builds a two-element list, the method and then the arguments, and decodeMethodCall reads
        // the same positions back.
        return encodeMessage(new ArrayList<>(Arrays.asList(call.method, call.arguments)));
    }

    @Override
    public CallAdapter decodeMethodCall(ByteBuffer call) {
        List<?> parts = (List<?>) decodeMessage(call);
        // Kind 29 makes the CallAdapter a method call. A decoded list with fewer than two elements
        // throws IndexOutOfBoundsException, and a value that is not a list throws
        // ClassCastException.
        return new CallAdapter(parts.get(0), parts.get(1), 29, false);
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encodeMessage(new ArrayList<>(Arrays.asList(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encodeMessage(new ArrayList<>(Arrays.asList(code, message, details)));
    }

    @Override
    public void decodeEnvelope(ByteBuffer envelope, MethodResult result) {
        List<?> parts = (List<?>) decodeMessage(envelope);
        // A one-element list is a success even when its element is null. Any other size is read as
        // [code, message, details], so a two-element list throws IndexOutOfBoundsException.
        if (parts.size() == 1) {
            result.success(parts.get(0));
        } else {
            result.error((String) parts.get(0), (String) parts.get(1), parts.get(2));
        }
    }
}
