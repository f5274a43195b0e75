package app.event;

import com.google.android.datatransport.Priority;
import com.google.auto.value.AutoValue;

/** Represents an event. */
@AutoValue
public abstract class EventModel<T> {
  /** Returns the event code. */
  public abstract Integer code();

  /** Returns the event payload. */
  public abstract T payload();

  /** Returns the priority of the event. */
  public abstract Priority priority();

}
