package app.lifecycle.state;

/** A message's schema: its default instance, its (hidden) field info and the objects it names. */
public final class MessageSchemaInfo {
    public final BaseMessage defaultInstance;
    public final String info;
    /**
     * The caller's array is kept as given, not copied.
     */
    public final Object[] objects;

    public MessageSchemaInfo(BaseMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
