package ads.mraid

import android.app.Activity
import app.navidad.NavidadSource
import com.ixtenix.inventory.networking.Http
import com.ixtenix.inventory.networking.UserAgent

internal class TrackingUrlFirer(val activity: Activity) {

    /**
     * Resolved on the first fire and reused for every later request.
     */
    private val userAgent by lazy {
        UserAgent.getUserAgent(activity)
    }

    fun fireTrackingUrls(trackingUrlList: List<String>?) {
        // A null list only logs an error; an empty list sends nothing and logs nothing. Each URL
        // is queued as its own request.
        trackingUrlList?.apply {
            forEach { url ->
                Http.enqueueRequest(
                    urlString = url,
                    userAgent = userAgent,
                    onSuccess = { onFireSuccess(url, it) },
                    onFail = { onFireFailure(url, it) }
                )
            }
        } ?: NavidadSource.getNavidad().error("trackingUrl list is null")
    }

    companion object {

        private fun onFireSuccess(url: String, it: String) {
            NavidadSource.getNavidad().info("firing tracking url = {} succeeded.", url)
        }

        private fun onFireFailure(url: String, it: String) {
            NavidadSource.getNavidad().warn("firing tracking url = {} failed with code {}.", url, it)
        }
    }
}
