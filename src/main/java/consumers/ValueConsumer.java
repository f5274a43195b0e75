package consumers;

/** Takes one value at a time, e.g. each row of a query. */
public interface ValueConsumer<T> {
    void consume(T value);
}
