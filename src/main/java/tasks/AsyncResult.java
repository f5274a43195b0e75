package tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** A result that is pending or done, held as a play-services-tasks {@link Task}. */
public final class AsyncResult<T> {
    public final Task<T> task;

    public AsyncResult(Task<T> task) {
        this.task = task;
    }

    /** The listener runs on the main thread once the result is done (posted there if it already is). */
    public AsyncResult<T> addListener(OnCompleteListener<T> listener) {
        task.addOnCompleteListener(listener);
        return this;
    }
}
