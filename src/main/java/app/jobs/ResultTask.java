/*
 * Base for jobs that publish a JSON payload with a timestamp to the plugins whose names appear in
 * eventNames.
 */
package app.jobs;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ResultTask extends AsyncJob {

    public final HashSet<String> eventNames;
    public final JSONObject payload;
    public final long timestamp;

    public ResultTask(
            JobSource source,
            HashSet<String> eventNames,
            JSONObject payload,
            long timestamp) {
        super(source);
        // The set is copied, so later changes to the caller's set do not change which plugins
        // receive this job.
        this.eventNames = new HashSet<>(eventNames);
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
