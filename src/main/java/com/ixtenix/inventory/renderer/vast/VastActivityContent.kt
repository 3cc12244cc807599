/*
 * Runs a VAST controller's video inside a host activity and reports its lifecycle through the
 * CallbackSender. A coroutine started at construction collects the controller's event flow:
 * VIDEO_COMPLETED marks the ad completed and VIDEO_ERROR ends it. start places the controller's
 * view in the layout container and schedules controller.stop after enableClickAfter, waiting
 * through conditionalDelay on the playing flag. stop marks completion and reports a skip, while
 * finish sends COMPLETED unless the controller was skipped, then CLOSED, closes the activity and
 * cancels the collecting job. onPause and onResume set the playing flag that this wait reads.
 */
package com.ixtenix.inventory.renderer.vast

import android.app.Activity
import android.widget.RelativeLayout
import app.renderer.MainScopeHolder
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.CallbackSender
import com.ixtenix.inventory.renderer.common.PlaybackController
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.conditionalDelay
import com.ixtenix.inventory.renderer.common.removeFromParent
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.VastController
import com.ixtenix.inventory.renderer.legacy.view.impl.video.method.VideoEvents
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.time.Duration

internal class VastActivityContent(
    val controller: VastController?,
    private val resultReceiver: CallbackSender,
    private val activity: Activity,
    private val settings: RendererSettings?,
    private val callback: ((Duration?) -> Unit)?
) : PlaybackController {

    /**
     * Every assignment, whatever the value, invokes callback with null.
     */
    private var completed: Boolean = false
        private set(value) {
            field = value
            callback?.invoke(null)
        }

    /**
     * Fixed at construction: true only when settings marks the ad rewarded, and false when
     * settings is null.
     */
    private val paused: Boolean
    private var playing: Boolean = true

    override fun isCompleted(): Boolean = completed

    override fun isPaused(): Boolean = paused

    override fun isPlaying(): Boolean = playing

    override fun getProgress(): Int = R.layout.navidad_view_layout

    private var controllerJob: Job? = null

    init {
        // The job is kept so finish can cancel the collection. collectLatest drops the handling of
        // an event when a newer one arrives.
        controllerJob = MainScopeHolder.scope.launch {
            controller?.eventFlow?.collectLatest { event ->
                when (event) {
                    VideoEvents.VIDEO_COMPLETED -> completed = true
                    VideoEvents.VIDEO_ERROR -> finish()
                    else -> {}
                }
            }
        }
        paused = settings?.isRewarded == true
    }

    override fun start() {
        controller?.setCloseButton(activity.findViewById(R.id.navidad_close_button))
        val view = controller?.getView()

        // Make sure the view is removed from the parent ViewGroup
        view.removeFromParent()

        val viewContainer = activity.findViewById<RelativeLayout>(R.id.view_layout)
        // When the container is missing, the view is not attached and callback does not receive
        // showCloseButtonAfter.
        if (viewContainer != null) {
            viewContainer.addView(view, 0)
            callback?.invoke(settings?.showCloseButtonAfter)
        }

        MainScopeHolder.scope.launch {
            // Nothing is scheduled when settings or enableClickAfter is null.
            settings?.enableClickAfter?.let {
                conditionalDelay({ playing }, it)
                controller?.stop()
            }
        }
    }

    override fun stop() {
        completed = true
        controller?.onVideoEvent(VideoEvents.VIDEO_SKIPPED)
        // When the controller reports ready, stop returns here and leaves the activity open;
        // otherwise finish closes it.
        if (controller?.isReady() == true) {
            return
        }
        finish()
    }

    override fun finish() {
        // A null controller counts as not skipped, so COMPLETED is still sent ahead of CLOSED.
        if (controller == null || !controller.isSkipped()) {
            resultReceiver.send(RendererEvent.COMPLETED.eventId, null)
        }
        controller?.onVideoEvent(VideoEvents.VIDEO_CLOSED)

        resultReceiver.send(RendererEvent.CLOSED.eventId, null)
        controller?.start()

        // finish activity
        activity.finish()

        // cancel the controller event collection job
        controllerJob?.cancel()
    }

    /**
     * The delayed stop launched in start waits on the playing flag through conditionalDelay.
     */
    override fun onPause() {
        controller?.hide()
        playing = false
    }

    override fun onResume(activity: Activity) {
        controller?.show()
        playing = true
    }
}
