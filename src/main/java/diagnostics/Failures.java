package diagnostics;

public final class Failures {
    private Failures() {
    }

    /** Throws an AssertionError with the formatted message; never returns. */
    public static void fail(final String format, final Object... args) {
        throw new AssertionError(String.format(format, args));
    }
}
