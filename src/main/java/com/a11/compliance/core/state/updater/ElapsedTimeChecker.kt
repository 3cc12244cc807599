package com.a11.compliance.core.state.updater

import com.evvavex.core.util.Logger2
import java.util.concurrent.TimeUnit

/**
 * Checks if the passed time was elapsed or not.
 */
internal class ElapsedTimeChecker {
    /**
     * Checks if the passed time was elapsed or not.
     *
     * @param lastUpdated The time according to which the elapsed time is calculated.
     * @param timeLimit   The elapsed time limit; passed time maximum.
     * @return Whether the elapsed time was equal or more than the timeLimit.
     */
    fun isTimeLimitElapsed(lastUpdated: Long, timeLimit: Long): Boolean {
        // A negative timestamp means never updated, so the limit always counts as elapsed.
        if (lastUpdated < 0) {
            Logger2.info("isTimeLimitElapsed - Exit - not yet updated")
            return true
        }
        val currentTime = System.currentTimeMillis()
        // Both values are milliseconds; the log prints timeLimit raw beside seconds. If the clock
        // moves backwards, this goes negative and the check returns false.
        val elapsedTime = currentTime - lastUpdated
        Logger2.info("isTimeLimitElapsed - elapsedTime seconds = ${TimeUnit.MILLISECONDS.toSeconds(elapsedTime)} / $timeLimit")

        // Inclusive: lastUpdated 5000 ms ago with timeLimit 5000 returns true.
        return (elapsedTime >= timeLimit)
    }
}
