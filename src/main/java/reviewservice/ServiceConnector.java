package reviewservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Connection to the Play Store's review service. Requests wait in pendingSources until done;
 * connectCount counts the requests in flight. The work runs on the connector's own thread.
 */
public final class ServiceConnector {
    public final Context context;
    public final ServiceLogger logger;
    public final Object lock = new Object();
    public final Set<TaskCompletionSource<?>> pendingSources = new HashSet<>();
    public final AtomicInteger connectCount = new AtomicInteger();
    private Handler handler;

    public ServiceConnector(Context context, ServiceLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    /** The handler of the connector's thread, started on first use. */
    public synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AppReviewService", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
