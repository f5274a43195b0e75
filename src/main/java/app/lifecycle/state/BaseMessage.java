package app.lifecycle.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated-style messages. dynamicMethod(n) runs operation n: 1 the memoized
 * is-initialized byte, 3 the schema info, 4 a new instance, 5 a new builder, 6 the default instance.
 */
public abstract class BaseMessage {
    /**
     * One default instance per message class. Concurrent, so classes can register from any thread.
     */
    private static final Map<Class<?>, BaseMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    protected static void registerDefaultInstance(Class<?> type, BaseMessage defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public abstract Object dynamicMethod(int methodToInvoke);

    public final Object createBuilder() {
        return dynamicMethod(5);
    }

    public final boolean isInitialized() {
        // Operation 1 must return a Byte. Only the value 1 counts as initialized.
        return (Byte) dynamicMethod(1) == 1;
    }
}
