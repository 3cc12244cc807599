/*
 * Publishes a payload to the named plugins only when it differs from the last state in the
 * JobSource. The comparison and the update of the source happen on the job thread. A null result
 * means no change, and the dispatch on the main thread is then skipped.
 */
package app.jobs;

import android.text.TextUtils;

import java.util.HashSet;

import jsonutil.JsonUtils;

import plugins.Plugin;

import registry.PluginRegistry;

import org.json.JSONObject;

public class NotifyIfNotEmptyTask extends ResultTask {

    public NotifyIfNotEmptyTask(AsyncJob.JobSource source, HashSet<String> eventNames, JSONObject payload, long timestamp) {
        super(source, eventNames, payload, timestamp);
    }

    private void dispatch(String s) {
        PluginRegistry pluginHandler = PluginRegistry.getInstance();
        if (pluginHandler == null) {
            return;
        }
        for (Plugin plugin : pluginHandler.getPlugins()) {
            if (eventNames.contains(plugin.getName())) {
                plugin.getPublisher().publishStateUpdate(s, timestamp);
            }
        }
    }

    @Override
    public void onPostExecute(String s) {
        // The listener is still told the job has finished when nothing is published, so the queue
        // keeps going.
        if (!TextUtils.isEmpty(s)) {
            dispatch(s);
        }
        super.onPostExecute(s);
    }

    @Override
    public String doInBackground(Object... params) {
        // Nothing to publish when the state has not changed.
        if (JsonUtils.isEqual(payload, source.getJson())) {
            return null;
        }
        source.setJson(payload);
        return payload.toString();
    }

}
