package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The producer side of {@link #result}: whoever does the work sets its value or failure here. */
public final class ResultSource<T> {
    public final TaskCompletionSource<T> source = new TaskCompletionSource<>();
    public final AsyncResult<T> result = new AsyncResult<>(source.getTask());
}
