package app.lifecycle.state;

/** A message that can be read. */
public interface ReadableMessage extends Initializable {
}
