/*
 * Two-argument function that returns R through apply, typed as a Kotlin Function.
 */
package app.func;

import kotlin.Function;

public interface Func2<P1, P2, R> extends Function<R> {
    public abstract R apply(P1 p1, P2 p2);
}
