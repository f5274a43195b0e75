package app.lifecycle.state;

/** Tells whether a number stands for a defined value. */
public interface NumberVerifier {
    boolean isDefined(int number);
}
