/*
 * Contract for a game service loaded with an Activity, covering leaderboard display, score
 * submission and achievement progress.
 */
package gamecenter

import android.app.Activity
import callback.Loader

interface GameCenter : Loader<Activity> {
    /**
     * Single completion signal for leaderboard screens.
     */
    interface Callback2 {
        fun onComplete()
    }

    fun isAvailable(): Boolean
    fun showLeaderboard(key: String, callbacks: Callback2)
    fun showLeaderboards(callbacks: Callback2)
    fun submitScore(key: String, score: Long)
    fun setAchievementSteps(key: String, score: Int)
    fun incrementAchievement(key: String, score: Int)
    fun unlockAchievement(key: String)
}
