/*
 * Kotlin Function type with seven parameter types; it declares no method.
 */
package app.func;

import kotlin.Function;

public interface Func7<P1, P2, P3, P4, P5, P6, P7, R> extends Function<R> {
}
