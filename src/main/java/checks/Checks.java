/*
 * Argument checks for the thread factories: checkNotNull hands back a non-null value unchanged and
 * throws NullPointerException with the given message otherwise.
 */
package checks;

public final class Checks {
    private Checks() {}

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
