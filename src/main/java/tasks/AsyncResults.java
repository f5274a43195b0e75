package tasks;

import com.google.android.gms.tasks.Tasks;

/** Results that are already done. */
public final class AsyncResults {
    private AsyncResults() {
    }

    public static <T> AsyncResult<T> failed(Exception exception) {
        return new AsyncResult<>(Tasks.<T>forException(exception));
    }
}
