package gamecenter

import app.loader.Loader

/**
 * A game service's leaderboards and achievements. The app finds its one implementation with
 * ServiceLoader and loads it with the activity.
 */
interface AuthProvider : Loader {

    /**
     * Told when the player closes a leaderboard or the achievements.
     */
    interface GameCenterCallback {
        fun onCancelled()
    }

    fun isAvailable(): Boolean

    fun showLeaderboard(leaderboardId: String, listener: GameCenterCallback)

    fun showAchievements(listener: GameCenterCallback)

    fun submitGameScore(leaderboardId: String, score: Long)

    fun unlockAchievement(id: String)

    fun incrementAchievement(id: String, step: Int)

    fun setAchievementSteps(id: String, steps: Int)
}
