/*
 * Turns a deeplink whose event-type query parameter equals inAppEvent into a JSON object of its
 * other query parameters, then stores that JSON in the shared pendingEventJson field. getName
 * hands the JSON out once and clears it, so a second call returns null until another matching link
 * arrives. Null URIs, other links and JSON failures leave the field unchanged.
 */
package app.inappevent

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.screen.IntentHandler
import logging.Logging
import org.json.JSONException
import org.json.JSONObject

class InAppEventHandler : IntentHandler {
    companion object {
        /**
         * Static and shared by every instance, so whichever handler reads it first consumes the
         * event.
         */
        @JvmField
        var pendingEventJson: String? = null
    }

    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            handleUri(intent.data)
        }
    }

    fun handleUri(uri: Uri?) {
        // Each step resolves the logger and the deeplink marker
        if (uri == null) {
            Logging.getLogger()
            DeeplinkEvents.LOG
            return
        }

        Logging.getLogger()
        DeeplinkEvents.LOG
        uri.toString()

        if (uri.getQueryParameter("event-type") != "inAppEvent") {
            Logging.getLogger()
            DeeplinkEvents.LOG
            return
        }

        try {
            val json = JSONObject()
            for (key in uri.queryParameterNames) {
                if (key == "event-type") continue
                // For a repeated key, only the first value is kept. For example,
                // ?event-type=inAppEvent&id=5&id=6 yields {"id":"5"}.
                json.put(key, uri.getQueryParameter(key))
            }
            pendingEventJson = json.toString()
            Logging.getLogger()
            DeeplinkEvents.LOG
        } catch (e: JSONException) {
            Logging.getLogger()
            DeeplinkEvents.LOG
        }
    }

    override fun load(context: Any?) {
        // A null or non-Context argument makes this cast throw.
        onLoadContext(context as Context)
    }

    fun onLoadContext(arg: Context) {}

    override fun getName(): String? {
        val json = pendingEventJson
        pendingEventJson = null
        return json
    }
}
