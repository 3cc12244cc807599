/*
 * Base for background jobs that share one JobSource holding the latest JSON state and run on an
 * executor chosen by the caller. When a job finishes, onPostExecute runs on the main thread and
 * tells the single JobListener, which JobQueue uses to start the next job.
 */
package app.jobs;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class AsyncJob extends AsyncTask<Object, Void, String> {

    // Holds the last JSON state seen by the jobs.
    public interface JobSource {
        JSONObject getJson();
        void setJson(JSONObject json);
    }

    public interface JobListener {
        void onJobFinished(AsyncJob job);
    }

    public JobListener listener;
    public final JobSource source;

    public AsyncJob(JobSource source) {
        this.source = source;
    }

    /**
     * Subclasses call super after their own work so that the queue keeps advancing.
     */
    @Override
    public void onPostExecute(String s) {
        if (listener != null) {
            listener.onJobFinished(this);
        }
    }

    public void execute(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    public void setListener(JobListener listener) {
        this.listener = listener;
    }

}
