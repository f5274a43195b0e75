package app.func;

import base.FunctionType;

/**
 * A one-argument function, used here for the edit-button click.
 */
public interface Callback<P1, R> extends FunctionType<R> {
    public abstract R apply(P1 p1);
}
