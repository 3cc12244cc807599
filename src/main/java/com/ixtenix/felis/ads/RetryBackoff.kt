package com.ixtenix.felis.ads

import kotlin.math.min

/**
 * Back-off of a full-screen ad's loads: each failed load in a row doubles the next delay, from
 * initialDelayMillis up to maxDelayMillis; a load that succeeds, a closed show or a reset starts
 * over. A pause longer than maxDelayMillis also starts over on resume.
 */
internal class RetryBackoff(
    private val initialDelayMillis: Long = 5_000L,
    private val maxDelayMillis: Long = 5 * 60 * 1000L,
) {
    private var failures = 0
    private var pausedAt = 0L

    fun reset() {
        failures = 0
        pausedAt = 0L
    }

    fun onLoadFailed(now: Long) {
        failures++
    }

    fun onLoadSucceeded(now: Long) {
        failures = 0
    }

    fun onShowClosed(now: Long) {
        failures = 0
    }

    fun onPause(now: Long) {
        pausedAt = now
    }

    fun onResume(now: Long) {
        if (pausedAt != 0L && now - pausedAt >= maxDelayMillis) {
            failures = 0
        }
        pausedAt = 0L
    }

    fun nextDelay(): Long =
        if (failures == 0) 0L else min(initialDelayMillis shl min(failures - 1, 16), maxDelayMillis)
}
