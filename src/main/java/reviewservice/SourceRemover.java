package reviewservice;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Takes a finished request off its connector's pending list. */
public final class SourceRemover implements OnCompleteListener<Object> {
    public final ServiceConnector connector;
    public final TaskCompletionSource<?> source;

    public SourceRemover(ServiceConnector connector, TaskCompletionSource<?> source) {
        this.connector = connector;
        this.source = source;
    }

    @Override
    public void onComplete(Task<Object> task) {
        synchronized (connector.lock) {
            connector.pendingSources.remove(source);
        }
    }
}
