/*
 * Kotlin Function type with four parameter types; it declares no method.
 */
package app.func;

import kotlin.Function;

public interface Func4<P1, P2, P3, P4, R> extends Function<R> {
}
