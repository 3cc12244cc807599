/*
 * Runs AsyncJobs one after another: enqueue makes the queue each job's listener and appends the
 * job, and each finished job's callback starts the next pending one until the deque is empty.
 */
package app.jobs;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobQueue implements AsyncJob.JobListener {

    public final ArrayDeque<AsyncJob> pending = new ArrayDeque<>();
    public AsyncJob running = null;

    public final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /**
     * A one-thread pool also runs background work one job at a time, while the deque already
     * allows only one running job.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);

    public JobQueue() {}

    @Override
    public void onJobFinished(AsyncJob job) {
        // Cleared before runNext, so the queue reads as idle when nothing is pending.
        running = null;
        runNext();
    }

    public final void runNext() {
        running = pending.poll();
        if (running != null) {
            running.execute(executor);
        }
    }

    public void enqueue(AsyncJob job) {
        job.setListener(this);
        pending.add(job);

        // Jobs run one at a time; start only when nothing is running.
        if (running == null) {
            runNext();
        }
    }
}
