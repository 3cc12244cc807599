package com.ixtenix.inventory.renderer.legacy.view.impl.video.stopwatch

import androidx.media3.exoplayer.ExoPlayer
import com.ixtenix.inventory.renderer.legacy.view.impl.video.enum_.VideoQuartile
import com.ixtenix.inventory.renderer.legacy.view.impl.video.method.VideoEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

/**
 * Class responsible for tracking video playback progress and triggering events
 * at specific quartile points as well as monitoring remaining playback time.
 *
 * @property exoPlayer ExoPlayer instance being observed
 * @property scope Coroutine scope used for running background tracking tasks
 * @property onQuartileReached Callback that is triggered when a quartile point is reached
 * @property onRemainingTime Optional callback that receives the remaining video playback time in whole seconds
 */
class QuartileTracker(
    private val exoPlayer: ExoPlayer,
    private val scope: CoroutineScope,
    private val onQuartileReached: (VideoEvents) -> Unit,
    private val onRemainingTime: ((Int) -> Unit)? = null,
) {
    private var trackingJob: Job? = null

    /**
     * Percentages still to report. Each is removed once its event fires, so every quartile is
     * reported at most once.
     */
    private val quartilePercentages = VideoQuartile.entries.map { it.percentage }.toMutableSet()

    fun startTracking() {
        // Cancel any previous loop so only one tracking job polls the player.
        trackingJob?.cancel()
        trackingJob = scope.launch {
            trackQuartiles()
        }
    }

    fun stopTracking() {
        trackingJob?.cancel()
    }

    private suspend fun trackQuartiles() {
        // The loop checks its own job, so stopTracking() or a restart ends it on the next pass.
        while (trackingJob?.isActive == true) {
            // Player state is read on the main thread, where the ExoPlayer instance is used.
            val (duration, progress) = withContext(Dispatchers.Main) {
                exoPlayer.duration to exoPlayer.currentPosition
            }

            // Whole seconds are truncated, e.g. 30000 - 7500 = 22500 ms reports 22.
            onRemainingTime?.invoke(
                (duration - progress).milliseconds.inWholeSeconds.toInt()
            )

            // Integer percent, e.g. 7500 of 30000 ms gives 25.
            val currentTimePercentage = (100 * progress / duration).toInt()

            // Check if we hit a quartile point
            quartilePercentages.firstOrNull { currentTimePercentage >= it }?.let {
                // At most one quartile fires per tick. If playback skipped past several, the rest
                // fire on later ticks in VideoQuartile.entries order.
                val event = when (it) {
                    VideoQuartile.FIRST_QUARTILE.percentage -> VideoEvents.VIDEO_FIRST_QUARTILE
                    VideoQuartile.SECOND_QUARTILE.percentage -> VideoEvents.VIDEO_MIDPOINT
                    VideoQuartile.THIRD_QUARTILE.percentage -> VideoEvents.VIDEO_THIRD_QUARTILE
                    else -> return@let
                }

                onQuartileReached(event)
                // Removed only after the callback, so each mapped quartile is reported once.
                quartilePercentages.remove(it)
            }
            // Poll about ten times a second.
            delay(100.milliseconds)
        }
    }
}
