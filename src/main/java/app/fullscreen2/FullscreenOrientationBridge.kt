/*
 * Reacts to orientation changes by asking the page whether a video player container is present.
 * Only when one is does it lock the activity to a matching orientation and switch the page
 * player's fullscreen mode. onOrientationChanged starts the script check, and the answer comes
 * back asynchronously to applyOrientation.
 */
package app.fullscreen2

import android.app.Activity
import android.content.pm.ActivityInfo
import android.webkit.WebView
import com.ixtenix.felis.ui.orientation.Orientation
import app.orientation.OrientationSensor

class FullscreenOrientationBridge(
    private val activity: Activity,
    private val webView: WebView,
) : OrientationSensor.Listener {

    override fun onOrientationChanged(orientation: Orientation) {
        // evaluateJavascript returns the script's value as a JSON string, so a true result arrives
        // as the text "true".
        webView.evaluateJavascript(
            "\n" +
            "            (function () {\n" +
            "                return document.querySelectorAll('div.jw-video-container-player').length > 0;\n" +
            "            })()\n" +
            "        "
        ) { isVideoPlaying ->
            applyOrientation(orientation, isVideoPlaying)
        }
    }

    private fun applyOrientation(orientation: Orientation, isVideoPlaying: String?) {
        // With no player container, the requested orientation is left as it is.
        if (isVideoPlaying == "true") {
            val fullscreen: Boolean
            activity.requestedOrientation = when (orientation) {
                Orientation.LANDSCAPE -> {
                    fullscreen = true
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                Orientation.REVERSE_LANDSCAPE -> {
                    fullscreen = true
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                // Both portrait directions map to sensor portrait, which lets the device turn
                // between the two, and fullscreen stays off.
                Orientation.PORTRAIT, Orientation.REVERSE_PORTRAIT -> {
                    fullscreen = false
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
            }
            // Sync the JW Player's own fullscreen state with the orientation.
            webView.loadUrl("javascript: jwplayer().setFullscreen($fullscreen);")
            // Entering fullscreen also scrolls the page back to its top-left corner.
            if (fullscreen) {
                webView.scrollTo(0, 0)
            }
        }
    }
}
