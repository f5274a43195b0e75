/*
 * Kotlin Function type with six parameter types; it declares no method.
 */
package app.func;

import kotlin.Function;

public interface Func6<P1, P2, P3, P4, P5, P6, R> extends Function<R> {
}
