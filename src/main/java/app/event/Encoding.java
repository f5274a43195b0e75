/*
 * Immutable value type naming an event encoding. Equality and hash depend only on name, so a null
 * name makes equals and hashCode throw NullPointerException; hashCode is 1000003 XOR the name's
 * hash.
 */
package app.event;

/**
 * Represents event data encoding.
 */
public final class Encoding {

  public final String name;

  public Encoding(String name) {
    this.name = name;
  }

  @Override
  public final String toString() {
    return "Encoding{" + "name=\"" + name + "\"}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Encoding) {
      Encoding that = (Encoding) o;
      return this.name.equals(that.name);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h = 1000003;
    h ^= name.hashCode();
    return h;
  }

}
