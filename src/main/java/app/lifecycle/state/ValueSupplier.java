package app.lifecycle.state;

/** Supplies a value. */
public interface ValueSupplier {
    /**
     * May return null; PrintUtils.get always does.
     */
    Object get();
}
