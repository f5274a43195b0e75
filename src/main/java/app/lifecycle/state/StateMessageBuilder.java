/*
 * Collects state fields onto one fresh StateMessage, made by the default instance's operation 4,
 * through StateMessage's static setters. build returns that same instance, so setters called after
 * build still change the message it returned.
 */
package app.lifecycle.state;

/** Builds a {@link StateMessage} on a new instance, leaving the default instance untouched. */
public final class StateMessageBuilder {
    private final StateMessage message =
            (StateMessage) StateMessage.getDefaultInstance().dynamicMethod(4);

    public StateMessageBuilder(EmptyHolder unused) {
    }

    public StateMessageBuilder setVersion(int version) {
        StateMessage.setVersion(message, version);
        return this;
    }

    public StateMessageBuilder setPrimary(StateEntry primary) {
        StateMessage.setPrimary(message, primary);
        return this;
    }

    public StateMessageBuilder setSecondary(StateEntry secondary) {
        StateMessage.setSecondary(message, secondary);
        return this;
    }

    public StateMessageBuilder setEnabled(boolean enabled) {
        StateMessage.setEnabled(message, enabled);
        return this;
    }

    /**
     * Each call returns the builder's single instance, so two builds give the same object.
     */
    public StateMessage build() {
        return message;
    }
}
