/*
 * Holds a nested Consumer callback that receives an Emitter of T.
 */
package app.producer;

public interface Producer<T> {

  interface Consumer<T> {
    void accept(Emitter<T> e);
  }
}
