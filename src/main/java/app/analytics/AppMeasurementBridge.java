/*
 * Implements the MeasurementService calls by turning each one into a task on a single shared
 * ActivityEventQueue. Post methods enqueue a task and return at once. Query methods also give the
 * task a fresh BundleFuture, then block the calling thread on it with a per-method wait argument,
 * and fall back to a fixed value when nothing usable comes back. The queue's counter field is the
 * only queue state read or written here directly, and only generateId touches it.
 */
package app.analytics;

import android.os.Bundle;

import app.lifecycle.state.ActivityEventQueue;
import app.lifecycle.state.ActionTask;
import app.lifecycle.state.BundleFuture;
import app.lifecycle.state.ConditionalEventTask;
import app.lifecycle.state.EventParamsTask;
import app.lifecycle.state.MapTask;
import app.lifecycle.state.QueryTask;
import app.lifecycle.state.SaveStateTask;

import measurement.MeasurementService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public final class AppMeasurementBridge implements MeasurementService {
    /**
     * Every method copies this field and calls Objects.requireNonNull on it, so a null queue
     * passed to the constructor fails with NullPointerException on the first call, not at
     * construction.
     */
    public final ActivityEventQueue queue;

    public AppMeasurementBridge(ActivityEventQueue activityEventQueue) {
        this.queue = activityEventQueue;
    }

    @Override
    public final void postPrimaryAction(String name) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        // This is ActionTask mode 0. postSecondaryAction uses mode 1, and postBundleAction uses
        // mode 2 with a Bundle instead of a name. Nothing is awaited, so the caller cannot tell
        // whether the task ran.
        activityEventQueue.enqueue(new ActionTask(activityEventQueue, name, 0));
    }

    @Override
    public final long generateId() {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        // QueryTask index 2 selects the id query; the string queries below use indices 0, 1, 3 and
        // 4.
        activityEventQueue.enqueue(new QueryTask(activityEventQueue, bundleFuture, 2));
        Long id = (Long) BundleFuture.extract(bundleFuture.awaitBundle(500), Long.class);
        if (id != null) {
            return id.longValue();
        }
        // If no Long arrives, a Random seeded from nanoTime XOR currentTimeMillis is offset by the
        // queue counter after incrementing it. Two fallbacks with the same seed therefore still
        // differ by the counter step. Example: counter 4 becomes 5 and the result is nextLong + 5;
        // the long addition wraps on overflow.
        long nextLong = new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong();
        int i = activityEventQueue.counter + 1;
        activityEventQueue.counter = i;
        return nextLong + i;
    }

    @Override
    public final void postEvent(String name, String key, Bundle bundle) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        // Mode 0 posts the event with its Bundle. queryList reuses EventParamsTask in mode 1,
        // passing a BundleFuture where this call passes the Bundle.
        activityEventQueue.enqueue(new EventParamsTask(activityEventQueue, name, key, bundle, 0));
    }

    @Override
    public final List queryList(String name, String key) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        activityEventQueue.enqueue(new EventParamsTask(activityEventQueue, name, key, bundleFuture, 1));
        List list = (List) BundleFuture.extract(bundleFuture.awaitBundle(5000), List.class);
        // A null result from extract becomes Collections.emptyList(), which is immutable, so
        // callers must not add to the returned list.
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    public final Map queryValues(String name, String key, boolean flag) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        activityEventQueue.enqueue(new MapTask(activityEventQueue, name, key, flag, bundleFuture));
        Bundle bundle = bundleFuture.awaitBundle(5000);
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        }
        // Sized to the Bundle's entry count, since at most that many entries survive the filter.
        // Example: {a=3L, b=true, c="x"} gives {a=3L, c="x"}.
        Map hashMap = new HashMap(bundle.size());
        // Only Double, Long and String values are copied.
        for (String entryKey : bundle.keySet()) {
            Object value = bundle.get(entryKey);
            if (((value instanceof Double) || (value instanceof Long) || (value instanceof String))) {
                hashMap.put(entryKey, value);
            }
        }
        return hashMap;
    }

    @Override
    public final String querySecondString() {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        activityEventQueue.enqueue(new QueryTask(activityEventQueue, bundleFuture, 1));
        // Passes 50 to awaitString where the other string queries pass 500. Whatever awaitString
        // returns, null included, is handed back unchanged.
        return bundleFuture.awaitString(50);
    }

    @Override
    public final String queryFifthString() {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        activityEventQueue.enqueue(new QueryTask(activityEventQueue, bundleFuture, 4));
        return bundleFuture.awaitString(500);
    }

    @Override
    public final String queryFirstString() {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        activityEventQueue.enqueue(new QueryTask(activityEventQueue, bundleFuture, 0));
        return bundleFuture.awaitString(500);
    }

    @Override
    public final void postSecondaryAction(String name) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        activityEventQueue.enqueue(new ActionTask(activityEventQueue, name, 1));
    }

    @Override
    public final String queryFourthString() {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        activityEventQueue.enqueue(new QueryTask(activityEventQueue, bundleFuture, 3));
        return bundleFuture.awaitString(500);
    }

    @Override
    public final int queryInt(String name) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        BundleFuture bundleFuture = new BundleFuture();
        activityEventQueue.enqueue(new SaveStateTask(activityEventQueue, name, bundleFuture));
        // This query waits with the largest argument in the class, 10000. It substitutes 25 when
        // no Integer is extracted, so callers cannot tell a real 25 from the fallback.
        Integer num = (Integer) BundleFuture.extract(bundleFuture.awaitBundle(10000), Integer.class);
        if (num == null) {
            return 25;
        }
        return num.intValue();
    }

    @Override
    public final void postBundleAction(Bundle bundle) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        activityEventQueue.enqueue(new ActionTask(activityEventQueue, bundle, 2));
    }

    @Override
    public final void postConditionalEvent(String name, String key, Bundle bundle) {
        ActivityEventQueue activityEventQueue = this.queue;
        Objects.requireNonNull(activityEventQueue);
        // Fire-and-forget like postEvent, but it goes through ConditionalEventTask with the same
        // name, key and Bundle.
        activityEventQueue.enqueue(new ConditionalEventTask(activityEventQueue, name, key, bundle));
    }
}
