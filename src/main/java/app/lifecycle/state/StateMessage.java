/*
 * A message holding a version, two state entries and an enabled flag, with presence tracked
 * separately from the values in bitField0. Static setters write a value and set its bit, and the
 * has methods test that bit. The entry getters fall back to the StateEntry default when a field is
 * null. dynamicMethod dispatches the generic message operations by index, and the static block
 * registers the shared default instance with BaseMessage.
 */
package app.lifecycle.state;

/**
 * A message holding a version number, two state entries and an enabled flag.
 */
public final class StateMessage extends BaseMessage implements ReadableMessage {
    private static final StateMessage DEFAULT_INSTANCE;

    static {
        // Registers the shared default with BaseMessage, keyed by this class, when the class is
        // initialized.
        StateMessage defaultInstance = new StateMessage();
        DEFAULT_INSTANCE = defaultInstance;
        BaseMessage.registerDefaultInstance(
                StateMessage.class, defaultInstance);
    }

    public static StateMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int bitField0;
    private int version;
    private StateEntry primary;
    private StateEntry secondary;
    private boolean enabled;

    // Selects the generated-message operation by its index.
    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The index is shifted down by one. Index 1 returns byte 1, 3 the schema info, 4 a new
        // empty message, 5 a new builder and 6 the default. Index 2 and any other index return
        // null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "",};
                StateMessage defaultInstance = StateMessage.DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance,
                        "",
                        objects);
            case 3:
                return new StateMessage();
            case 4:
                return new StateMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final boolean hasVersion() {
        // Presence is held apart from the value, so getVersion returns 0 both when the version is
        // unset and when it was set to 0.
        return (bitField0 & 1) != 0;
    }

    public final int getVersion() {
        return version;
    }

    public static void setVersion(StateMessage m, int version) {
        // Each setter sets its own bit (1 version, 2 primary, 4 secondary, 8 enabled), and no code
        // here ever clears one.
        m.bitField0 |= 1;
        m.version = version;
    }
    // ---version------//

    public final StateEntry getPrimary() {
        // A null entry reads as the StateEntry default instance.
        return primary == null ? StateEntry.getDefaultInstance() : primary;
    }

    public static void setPrimary(StateMessage m, StateEntry primary) {
        m.primary = primary;
        m.bitField0 |= 2;
    }
    // ---primary------//

    public final StateEntry getSecondary() {
        return secondary == null ? StateEntry.getDefaultInstance() : secondary;
    }

    public static void setSecondary(StateMessage m, StateEntry secondary) {
        m.secondary = secondary;
        m.bitField0 |= 4;
    }

    public final boolean hasSecondary() {
        return (bitField0 & 4) != 0;
    }
    // ---secondary------//

    public final boolean hasEnabled() {
        return (bitField0 & 8) != 0;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(StateMessage m, boolean enabled) {
        m.bitField0 |= 8;
        m.enabled = enabled;
    }

    public static StateMessageBuilder builder() {
        // Asks the shared default instance for a builder and casts the result to
        // StateMessageBuilder.
        return (StateMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
