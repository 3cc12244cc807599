package com.ixtenix.engine.gamecenter

/**
 * Leaderboards and achievements; the Int forms take the index into the app's id arrays.
 */
interface GameCenterBinding {
    fun isAvailable(): Boolean
    fun openLeaderboard(gameId: Int)
    fun openLeaderboard(gameId: String)
    fun submitGameScore(gameId: Int, score: Long)
    fun submitGameScore(gameId: String, score: Long)
    fun openAchievements()
    fun unlockAchievement(achId: Int)
    fun unlockAchievement(achievementId: String)
    fun setAchievementSteps(achId: Int, steps: Int, progress: Float)
    fun incrementAchievement(achId: Int, steps: Int, progress: Float)
    fun incrementAchievement(achievementId: String, steps: Int)
}
