/*
 * Sends an HTTP GET for each URL in the list through Http.enqueueGetRequest, tagging every request
 * with the activity's user agent, and logs per URL whether it succeeded or failed. An empty list
 * sends nothing, and a null list is only logged as an error.
 */
package ads.mraid

import android.app.Activity
import app.navidad.NavidadSource
import com.ixtenix.inventory.networking.Http
import com.ixtenix.inventory.networking.UserAgent

internal class TrackingUrlFirer(val activity: Activity) {

    /**
     * Built once on the first request and reused for every later one.
     */
    private val userAgent by lazy {
        UserAgent.getUserAgent(activity)
    }

    fun fireTrackingUrls(trackingUrlList: List<String>?) {
        trackingUrlList?.apply {
            forEach { url ->
                Http.enqueueGetRequest(
                    url = url,
                    userAgent = userAgent,
                    onSuccess = { onFireSuccess(url, it) },
                    onError = { onFireFailure(url, it) }
                )
            }
        } ?: NavidadSource.navidad.error("trackingUrl list is null")
    }

    companion object {

        private fun onFireSuccess(url: String, it: String) {
            NavidadSource.navidad.infoFormatted("firing tracking url = {} succeeded.", url)
        }

        private fun onFireFailure(url: String, it: String) {
            NavidadSource.navidad.warnFormatted("firing tracking url = {} failed with code {}.", url, it)
        }
    }
}
