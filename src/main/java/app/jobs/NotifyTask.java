/*
 * Publishes a payload to each registered plugin whose name is in eventNames, whether or not it
 * matches the JobSource state; it neither reads nor changes that state.
 */
package app.jobs;

import java.util.HashSet;

import plugins.Plugin;

import registry.PluginRegistry;

import org.json.JSONObject;

public class NotifyTask extends ResultTask {

    public NotifyTask(AsyncJob.JobSource source, HashSet<String> eventNames, JSONObject payload, long timestamp) {
        super(source, eventNames, payload, timestamp);
    }

    @Override
    public void onPostExecute(String s) {
        dispatch(s);
        super.onPostExecute(s);
    }

    @Override
    public String doInBackground(Object... params) {
        return payload.toString();
    }

    public final void dispatch(String s) {
        PluginRegistry pluginHandler = PluginRegistry.getInstance();
        if (pluginHandler == null) {
            return;
        }
        // Plugins not named in eventNames are skipped; with no registry nothing is published, but
        // the listener is still notified afterwards.
        for (Plugin plugin : pluginHandler.getPlugins()) {
            if (eventNames.contains(plugin.getName())) {
                plugin.getPublisher().publishState(s, timestamp);
            }
        }
    }

}
