/*
 * Kotlin Function type with nine parameter types; it declares no method.
 */
package app.func;

import kotlin.Function;

public interface Func9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function<R> {
}
