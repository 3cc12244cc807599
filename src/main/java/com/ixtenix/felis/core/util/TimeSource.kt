package com.ixtenix.felis.core.util

import android.os.SystemClock

/**
 * The clocks the core reads: wall-clock time and the time since boot.
 */
object TimeSource {

    /** Wall-clock time in milliseconds. */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Wall-clock time in milliseconds. */
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /** Milliseconds since boot, deep sleep included; for measuring durations. */
    @JvmStatic
    fun now(): Long = SystemClock.elapsedRealtime()

    /** Milliseconds since boot, deep sleep included. */
    @JvmStatic
    fun monotonicNow(): Long = SystemClock.elapsedRealtime()

    @JvmStatic
    val elapsedRealtime: Long
        get() = SystemClock.elapsedRealtime()

    /** Wall-clock time of the last boot. */
    @JvmStatic
    fun bootTime(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()
}
