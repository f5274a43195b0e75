package app.producer;

/** What a Producer.Consumer is handed to deliver values through. */
public interface Emitter<T> {
}
