/*
 * Kotlin Function type with five parameter types; it declares no method.
 */
package app.func;

import kotlin.Function;

public interface Func5<P1, P2, P3, P4, P5, R> extends Function<R> {
}
