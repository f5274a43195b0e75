/*
 * Kotlin Function type with three parameter types; it declares no method.
 */
package app.func;

import kotlin.Function;

public interface Func3<P1, P2, P3, R> extends Function<R> {
}
