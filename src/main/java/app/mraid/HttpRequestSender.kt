/*
 * Sends a GET request to each given URL with the activity's user agent, and ignores the responses.
 */
package app.mraid

import android.app.Activity
import com.ixtenix.inventory.networking.Http
import com.ixtenix.inventory.networking.UserAgent
import navidad.logging.NavidadLoggerProvider

class HttpRequestSender(private val activity: Activity) {

    /**
     * Computed once, on the first send that has URLs.
     */
    private val identifier by lazy { UserAgent.getUserAgent(activity) }

    fun sendAll(urls: List<String>?) {
        // A null list sends nothing, and the elvis branch only looks up the logger.
        urls?.forEach { url ->
            // Both callbacks only look up the logger.
            Http.enqueueGetRequest(
                url,
                identifier,
                { NavidadLoggerProvider.getNavidadLogger() },
                { NavidadLoggerProvider.getNavidadLogger() }
            )
        } ?: NavidadLoggerProvider.getNavidadLogger()
    }

}
