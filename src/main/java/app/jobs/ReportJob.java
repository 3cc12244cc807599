/*
 * Clears the shared JSON state on the job thread and returns no result.
 */
package app.jobs;

public class ReportJob extends AsyncJob {

    public ReportJob(JobSource source) {
        super(source);
    }

    @Override
    public String doInBackground(Object... params) {
        source.setJson(null);
        return null;
    }

}
