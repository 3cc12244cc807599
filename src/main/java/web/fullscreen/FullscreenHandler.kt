/*
 * Listens for device orientation changes on a web page. Only when the page has a player container
 * element does it rotate the activity and switch the page's player in or out of fullscreen. The
 * check runs in the page first, and the rotation happens in its callback.
 */
package web.fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.webkit.WebView
import com.ixtenix.felis.ui.orientation.Orientation
import com.ixtenix.felis.ui.orientation.OrientationSensor

class FullscreenHandler(
    private val activity: Activity,
    private val webView: WebView
) : OrientationSensor.Listener {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun setOrientation(orientation: Orientation) {
        // evaluateJavascript hands back the script's value as a JSON string, so the boolean
        // arrives as the text true or false.
        webView.evaluateJavascript(
            """
            (function () {
                return document.querySelectorAll('div.jw-video-container-player').length > 0;
            })()
        """
        ) {
            applyOrientation(orientation, it)
        }
    }

    private fun applyOrientation(orientation: Orientation, result: String) {
        if (result == "true") {
            // Both portrait readings use sensor portrait and leave fullscreen; each landscape
            // reading locks that exact side and enters fullscreen.
            val (requestedOrientation, fullscreen) = when (orientation) {
                Orientation.PORTRAIT -> Pair(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                    false
                )

                Orientation.REVERSE_PORTRAIT -> Pair(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                    false
                )

                Orientation.REVERSE_LANDSCAPE -> Pair(
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                    true
                )

                Orientation.LANDSCAPE -> Pair(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                    true
                )
            }

            activity.requestedOrientation = requestedOrientation
            webView.loadUrl("javascript: jwplayer().setFullscreen($fullscreen);")

            if (fullscreen) {
                // After entering fullscreen, the view is scrolled back to its top-left corner.
                webView.scrollTo(0, 0)
            }
        }
    }
}
