package app.lifecycle.state;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The answer of a queued query: a task completes it once, the caller waits a bounded time. */
public final class BundleFuture {
    private final CountDownLatch answered = new CountDownLatch(1);
    /**
     * Volatile so a caller that timed out still reads an answer written by the worker thread.
     */
    private volatile Bundle answer;

    public void complete(Bundle bundle) {
        answer = bundle;
        answered.countDown();
    }

    /** The answer, or null when none came within ms milliseconds. */
    public Bundle awaitBundle(long ms) {
        try {
            // The await's result is ignored. The answer is read either way, so a completion just
            // past the deadline can still be returned.
            answered.await(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller, then returns whatever answer has
            // arrived, possibly null.
            Thread.currentThread().interrupt();
        }
        return answer;
    }

    public String awaitString(long ms) {
        return (String) extract(awaitBundle(ms), String.class);
    }

    /** The single value of an answer (key "r") when it is of the given type, else null. */
    public static Object extract(Bundle bundle, Class<?> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        return type.isInstance(value) ? value : null;
    }
}
