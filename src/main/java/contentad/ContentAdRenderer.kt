package contentad

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.PlaybackController
import com.ixtenix.inventory.renderer.common.removeFromParent

/**
 * Shows a view built by the caller (an ad network's own ad view) in the fullscreen renderer
 * activity. It has no playback of its own, so it counts as completed from the start.
 */
class ContentAdRenderer(
    private val view: View,
    private val activity: Activity,
    private val onReady: () -> Unit
) : PlaybackController {
    private var playing = true

    override fun getProgress(): Int = R.layout.navidad_view_layout

    override fun isCompleted(): Boolean = true

    override fun isPaused(): Boolean = !playing

    override fun isPlaying(): Boolean = playing

    override fun onPause() {
        playing = false
    }

    override fun onResume(activity: Activity) {
        playing = true
    }

    override fun start() {
        view.removeFromParent()
        view.tag = this
        activity.findViewById<RelativeLayout>(R.id.view_layout)?.let {
            it.addView(view, 0)
            onReady()
        }
    }

    override fun stop() = finish()

    override fun finish() {
        activity.finish()
    }
}
