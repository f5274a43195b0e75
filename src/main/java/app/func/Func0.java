/*
 * No-argument function that yields R through call(), typed as a Kotlin Function.
 */
package app.func;

import kotlin.Function;

public interface Func0<R> extends Function<R> {
    public abstract R call();
}
