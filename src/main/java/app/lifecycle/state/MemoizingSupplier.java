package app.lifecycle.state;

import java.util.Objects;

public final class MemoizingSupplier implements ValueSupplier {
  public volatile ValueSupplier delegate;
  public volatile boolean initialized;
  // "value" does not need to be volatile; visibility piggy-backs
  // on volatile read of "initialized".
  public Object value;

  public MemoizingSupplier(ValueSupplier delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          Objects.requireNonNull(delegate);
          // Write value before setting initialized. Otherwise, a partially
          // initialized Supplier could be read.
          value = delegate.get();
          initialized = true;
          // Release the delegate to GC.
          delegate = null;
          return value;
        }
      }
    }
    return value;
  }

  @Override
  public String toString() {
    ValueSupplier delegate = this.delegate;
    Object value = this.value;
    StringBuilder s = new StringBuilder();
    s.append("Suppliers.memoize(");
	s.append(delegate == null
        ? "<supplier that returned " + value + ">"
        : delegate);
	s.append(")");
    return s.toString();
  }

}
