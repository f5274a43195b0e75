/*
 * An EventModel with no code and DEFAULT priority that carries only a caller-supplied payload. The
 * constructor's cast is unchecked, so a payload of the wrong type only surfaces where it is later
 * used as T.
 */
package app.event;

import com.google.android.datatransport.Priority;

/** A class for representing the sent event. May only contain a payload. */
public final class PayloadEvent<T> extends EventModel<T> {
  public final T payload;
  public final Priority priority2;

  public PayloadEvent(Object payload) {
    this.payload = (T) payload;
    priority2 = Priority.DEFAULT;
  }

  @Override
  public final Integer code() {
    return null;
  }

  @Override
  public final T payload() {
    return payload;
  }

  @Override
  public final Priority priority() {
    return priority2;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventModel) {
      EventModel<?> that = (EventModel<?>) o;
      // Any EventModel implementation with a null code, an equal payload and the same priority
      // compares equal. A null payload here throws NullPointerException.
      return that.code() == null
          && this.payload.equals(that.payload())
          && this.priority2.equals(that.priority());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // 0xd5009d89 is 1000003 * 1000003, the hash state after mixing in the always-null code.
    int h = 0xd5009d89;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority2.hashCode();
    return h;
  }

  @Override
  public final String toString() {
    return "Event{"
        + "code="
        + null
        + ", "
        + "payload="
        + payload
        + ", "
        + "priority="
        + priority2
        + "}";
  }
}
