package app.func;

import base.FunctionType;

/**
 * A function taking no arguments and returning R.
 */
public interface Func0<R> extends FunctionType<R> {
    public abstract R call();
}
