package support;

public final class TraceNames {
    /** The longest section name that android.os.Trace takes. */
    private static final int MAX_LENGTH = 127;

    private TraceNames() {}

    public static String section(String name) {
        // Longer names keep their first 127 chars, so a 200-char name loses its last 73.
        return name.length() <= MAX_LENGTH ? name : name.substring(0, MAX_LENGTH);
    }
}
