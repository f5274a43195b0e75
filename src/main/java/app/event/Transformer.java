/*
 * Generic marker interface over two types; it declares no methods.
 */
package app.event;

public interface Transformer<T, U> {
}
