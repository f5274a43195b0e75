/*
 * Checks PayloadEvent's equality and hash against other EventModel implementations. An event built
 * from a payload alone equals any model with a null code, an equal payload and DEFAULT priority.
 * Its hash must match a formula spelled out here.
 */
package app.event;

import static org.junit.Assert.*;

import com.google.android.datatransport.Priority;
import org.junit.Test;

public class PayloadEventTest {
    /** Another EventModel with the given code, payload and priority. */
    private static EventModel<String> model(Integer code, String payload, Priority priority) {
        return new EventModel<String>() {
            @Override public Integer code() { return code; }
            @Override public String payload() { return payload; }
            @Override public Priority priority() { return priority; }
        };
    }

    @Test
    public void equalsAnyModelWithNullCodeSamePayloadAndPriority() {
        PayloadEvent<String> event = new PayloadEvent<>("page");
        assertEquals(event, new PayloadEvent<String>("page"));
        assertEquals(event, model(null, "page", Priority.DEFAULT));
        assertNotEquals(event, model(1, "page", Priority.DEFAULT));
        assertNotEquals(event, model(null, "other", Priority.DEFAULT));
        assertNotEquals(event, model(null, "page", Priority.HIGHEST));
        // A plain String is never equal, even when it matches the payload.
        assertNotEquals(event, "page");

        // Starts from 1000003 × 1000003: with a null code contributing 0 between two
        // multiplications, the value stays at that product. Int overflow wraps as Java's hashCode
        // arithmetic does.
        int h = 1000003 * 1000003;
        h = (h ^ "page".hashCode()) * 1000003 ^ Priority.DEFAULT.hashCode();
        assertEquals(h, event.hashCode());
        assertEquals(event.hashCode(), new PayloadEvent<String>("page").hashCode());
        // The hash reads the payload's hashCode without a null check, so a null payload throws
        // only when hashed, not when built.
        assertThrows(NullPointerException.class, () -> new PayloadEvent<String>(null).hashCode());
    }
}
