package reviewservice;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import tasks.ResultSource;

/** Takes a finished request off its connector's pending list. */
public final class SourceRemover implements OnCompleteListener<Object> {
    public final ServiceConnector connector;
    public final ResultSource<?> source;

    public SourceRemover(ServiceConnector connector, ResultSource<?> source) {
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
