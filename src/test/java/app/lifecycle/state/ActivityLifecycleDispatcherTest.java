/*
 * Registers an ActivityLifecycleDispatcher that forwards application-wide activity callbacks into
 * an ActivityEventQueue, which passes them to a RemoteMeasurementService host. One Activity is
 * driven through its whole lifecycle. The test checks that the host recorded every callback in
 * order and that the saved Bundle received the screen class.
 */
package app.lifecycle.state;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import measurement.RemoteMeasurementService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifecycleDispatcherTest {
    @Test
    public void queuesCallbacksInOrderAndMergesSavedState() throws Exception {
        RemoteMeasurementService host = new RemoteMeasurementService();
        ActivityEventQueue queue = new ActivityEventQueue(host);
        RuntimeEnvironment.getApplication()
                .registerActivityLifecycleCallbacks(new ActivityLifecycleDispatcher(queue));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        drain(queue); // the save below waits only 50 ms for its own answer
        Bundle out = new Bundle();
        // Pause, save and stop run in one chain, so the saved entry must land between paused and
        // stopped.
        controller.pause().saveInstanceState(out).stop().destroy();
        drain(queue);

        String name = Activity.class.getName();
        // The screen class name was merged into the very Bundle handed to saveInstanceState.
        assertEquals(name, out.getString(RemoteMeasurementService.SCREEN_CLASS));
        assertEquals(List.of("created " + name, "started " + name, "resumed " + name,
                "paused " + name, "saved " + name, "stopped " + name, "destroyed " + name),
                host.lifecycle);
    }

    /**
     * Enqueues a marker task after every event queued so far and waits until it has run. As long
     * as the queue runs tasks in order, those earlier events are done by then.
     */
    private static void drain(ActivityEventQueue queue) throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        queue.enqueue(drained::countDown);
        // await has no timeout, so a queue that never runs the task hangs the test.
        drained.await();
    }
}
