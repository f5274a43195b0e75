package app.lifecycle.state;

import sun.misc.Unsafe;

/** Base of the accessors that reach fields through {@link Unsafe}. */
public abstract class UnsafeAccessor {
    /**
     * Set once here and never replaced.
     */
    public final Unsafe unsafe;

    protected UnsafeAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }
}
