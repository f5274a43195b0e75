package app.lifecycle.state;

/** Asks the service query number which (see RemoteMeasurementService.query) into the future. */
public final class QueryTask implements Runnable {
    private final ActivityEventQueue queue;
    private final BundleFuture future;
    private final int which;

    public QueryTask(ActivityEventQueue queue, BundleFuture future, int which) {
        this.queue = queue;
        this.future = future;
        this.which = which;
    }

    @Override
    public void run() {
        // which is passed through unchecked; its meaning and range belong to the service's query
        // numbering.
        future.complete(queue.host.query(which));
    }
}
