package cursor;

/** Where a cursor comes from; CursorHolder takes one but does not keep it. */
public interface CursorSource {
}
