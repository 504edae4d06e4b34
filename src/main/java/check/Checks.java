/*
 * Holds one static check, which throws IllegalArgumentException with the given message when its
 * condition is false.
 */
package check;

public final class Checks {
    private Checks() {}

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
