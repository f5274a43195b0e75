package app.analytics;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;
import app.lifecycle.state.ActivityEventQueue;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import measurement.RemoteMeasurementService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMeasurementBridgeTest {
    private final ActivityEventQueue queue = new ActivityEventQueue(new RemoteMeasurementService());
    private final AppMeasurementBridge bridge = new AppMeasurementBridge(queue);

    @Test
    public void postedCallsComeBackFromQueries() {
        Bundle plain = new Bundle();
        plain.putString("s", "a");
        plain.putLong("l", 7L);
        Bundle conditional = new Bundle();
        conditional.putDouble("d", 1.5);
        conditional.putInt("i", 3);
        bridge.postEvent("ev", "k", plain);
        bridge.postConditionalEvent("ev", "k", conditional);
        bridge.postPrimaryAction("begin");
        bridge.postSecondaryAction("end");

        List list = bridge.queryList("ev", "k");
        assertEquals(1, list.size());
        assertEquals("a", ((Bundle) list.get(0)).getString("s"));
        Map all = bridge.queryValues("ev", "k", true);
        assertEquals(Map.of("s", "a", "l", 7L, "d", 1.5), all); // the Integer is not copied
        assertFalse(bridge.queryValues("ev", "k", false).containsKey("d"));
        assertEquals("begin", bridge.queryFourthString());
        assertEquals("end", bridge.queryFifthString());
        assertEquals(2, bridge.queryInt("ev"));
        assertEquals(bridge.generateId() + 1, bridge.generateId());
    }

    @Test
    public void unansweredQueriesFallBack() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        queue.enqueue(() -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        long first = bridge.generateId();
        long second = bridge.generateId();
        assertEquals(2, queue.counter);
        assertNotEquals(first, second);
        assertNull(bridge.querySecondString());
        release.countDown();
    }
}
