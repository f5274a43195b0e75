package app.lifecycle.state;

/** One state entry of a {@link StateMessage}; an unset entry reads as the default instance. */
public final class StateEntry {
    /**
     * Created once; getDefaultInstance always returns this same object.
     */
    private static final StateEntry DEFAULT_INSTANCE = new StateEntry();

    private StateEntry() {
    }

    public static StateEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
