package base;

/**
 * Marker for the app's function interfaces (app.func), generic in the result like kotlin.Function.
 */
public interface FunctionType<R> {
}
