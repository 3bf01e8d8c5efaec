package unnamed;

// MathUtil — math utility functions.
public final class MathUtil {

    /**
     * Rounds half up to the nearest long: Math.floor(value + 0.5).
     */
    public static long round(double value) {
        // Halves go up: 2.5 gives 3, -2.5 gives -2.
        return (long) Math.floor(value + 0.5);
    }
}
