/*
 * Shows a screenshot of the activity's SurfaceView as the container's background while navigation
 * reports the screen as visible. setBackgroundVisible(true) only marks a capture as pending. The
 * capture runs on the next onStateChanged(true), and onStateChanged(false) cancels any running
 * capture and removes the background. attachBackground must run first, because later steps read
 * the lateinit activity and container.
 */
package com.ixtenix.felis.navigation.impl.background

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.Navigation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.logger
import navigation.navigationMarker
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope

internal class SurfaceViewBackground(
    private val surfaceViewCapturer: SurfaceViewCapturer,
    private val scope: Lazy<CoroutineScope>,
) : BackgroundHandler, Navigation.OnStateChangeListener {

    private lateinit var activity: Activity
    private lateinit var container: View
    /**
     * When this is null, the child check returns false and the capture always goes ahead.
     */
    private var containerId: Int? = null
    private var captureJob: Job? = null
    private var pendingCapture: Boolean = false

    override fun attachBackground(
        navigation: Navigation,
        activity: FragmentActivity,
        container: View,
        containerId: Int?,
    ) {
        this.activity = activity
        this.container = container
        this.containerId = containerId
        navigation.addOnStateChangeListener(activity, this)
    }

    override fun setBackgroundVisible(isVisible: Boolean) {
        if (isVisible) {
            pendingCapture = true
        }
    }

    override fun onStateChanged(isVisible: Boolean) {
        if (isVisible) {
            if (pendingCapture) {
                captureScreenshot()
                // Cleared after the capture is started or skipped, so one visibility request leads
                // to at most one capture.
                pendingCapture = false
            }
        } else {
            clearBackground()
        }
    }

    private fun clearBackground() {
        logger().debug(navigationMarker, "clearBackground()")
        // Cancelling here stops an unfinished screenshot from setting a background after the
        // screen is hidden.
        captureJob?.cancel()
        captureJob = null
        container.background = null
    }

    private fun hasContainerChild() =
        containerId
            ?.let { activity.findViewById<ViewGroup>(it) }
            ?.run { childCount > 0 }
            ?: false

    private fun captureScreenshot() {
        // Starting a second capture while one is running throws IllegalStateException.
        // clearBackground or the job itself resets captureJob to allow the next one.
        check(captureJob == null) { "screenshot capture is already in progress" }

        // If the view found by containerId already has children, nothing is captured and the
        // current background is kept.
        if (hasContainerChild()) {
            logger().debug(navigationMarker, "captureScreenshot(): skipped, container has child")
            return
        }

        logger().debug(navigationMarker, "captureScreenshot()")
        captureJob =
            scope.get().launch {
                runCatching {
                    surfaceViewCapturer.takeScreenshot(activity)
                }.onSuccess {
                    container.background = BitmapDrawable(activity.resources, it)
                }.onFailure {
                    logger().error(navigationMarker, "captureScreenshot(): failed to obtain screenshot", it)
                }
                // Reached after both success and failure, because runCatching keeps the exception
                // inside the block. The next visible state can then capture again.
                captureJob = null
            }
    }
}
