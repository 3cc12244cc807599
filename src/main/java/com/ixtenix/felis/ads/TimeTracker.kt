/*
 * Holds three timestamps and a threshold. While the threshold is positive, tick moves each
 * timestamp set before the threshold forward by the time passed since it, and reset zeroes all
 * four fields.
 */
package com.ixtenix.felis.ads

class TimeTracker {
    var start: Long = 0L
    var elapsedOne: Long = 0L
    var elapsedTwo: Long = 0L
    var threshold: Long = 0L

    fun tick(timeMs: Long) {
        // Example: with threshold 100 and start 50, tick(130) makes start 80; fields that are 0
        // stay 0.
        if (threshold > 0L) {
            start += computeDelta(start, timeMs)
            elapsedOne += computeDelta(elapsedOne, timeMs)
            elapsedTwo += computeDelta(elapsedTwo, timeMs)
        }
    }

    // Values set before the threshold are shifted by the time passed since it
    fun computeDelta(value: Long, timeMs: Long): Long =
        if (value in 1..<threshold) timeMs - threshold else 0L

    fun reset() {
        start = 0L
        elapsedOne = 0L
        elapsedTwo = 0L
        threshold = 0L
    }
}
