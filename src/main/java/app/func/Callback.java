/*
 * Single-argument function from P1 to R, typed as a Kotlin Function.
 */
package app.func;

import kotlin.Function;

public interface Callback<P1, R> extends Function<R> {
    public abstract R apply(P1 p1);
}
