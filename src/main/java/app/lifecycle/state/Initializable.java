package app.lifecycle.state;

/**
 * Reports whether the object is initialized.
 */
public interface Initializable {

  boolean isInitialized();
}
