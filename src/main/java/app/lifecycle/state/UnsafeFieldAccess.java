/*
 * Pairs an Unsafe handle, which is passed to the superclass, with a fixed field offset.
 */
package app.lifecycle.state;

import sun.misc.Unsafe;

public final class UnsafeFieldAccess extends UnsafeAccessor {

  public final int fieldOffset;

  /** Creates a new field access. */
  public UnsafeFieldAccess(Unsafe unsafe, int fieldOffset) {
    super(unsafe);
    this.fieldOffset = fieldOffset;
  }

}
