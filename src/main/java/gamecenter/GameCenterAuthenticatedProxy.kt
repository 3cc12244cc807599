/*
 * Wraps another game center provider and forwards calls only while the user is signed in.
 * Signed-out leaderboard and achievement screens get onCancelled, and signed-out score and
 * achievement writes are dropped with no callback. Load and isAvailable always pass through.
 */
package gamecenter

import android.app.Activity
import com.ixtenix.felis.authentication.Authentication

class GameCenterAuthenticatedProxy(
    private val authentication: Authentication,
    private val gameCenter: AuthProvider,
) : AuthProvider {

    /**
     * The untyped parcel is cast to Activity, so any other type throws ClassCastException before
     * the wrapped provider is reached.
     */
    override fun load(parcel: Any) {
        loadGameCenter(parcel as Activity)
    }

    fun loadGameCenter(arg: Activity) {
        gameCenter.load(arg)
    }

    override fun showLeaderboard(leaderboardId: String, listener: AuthProvider.GameCenterCallback) {
        if (authentication.isSignedIn()) {
            gameCenter.showLeaderboard(leaderboardId, listener)
        } else {
            // Signed-out callers are told the dialog closed rather than get no callback.
            listener.onCancelled()
        }
    }

    override fun showAchievements(listener: AuthProvider.GameCenterCallback) {
        if (authentication.isSignedIn()) {
            gameCenter.showAchievements(listener)
        } else {
            listener.onCancelled()
        }
    }

    /**
     * Without sign-in the score is discarded silently; nothing here keeps it for a later sign-in.
     */
    override fun submitGameScore(leaderboardId: String, score: Long) {
        if (authentication.isSignedIn()) {
            gameCenter.submitGameScore(leaderboardId, score)
        }
    }

    override fun unlockAchievement(id: String) {
        if (authentication.isSignedIn()) {
            gameCenter.unlockAchievement(id)
        }
    }

    override fun incrementAchievement(id: String, step: Int) {
        if (authentication.isSignedIn()) {
            gameCenter.incrementAchievement(id, step)
        }
    }

    override fun setAchievementSteps(id: String, steps: Int) {
        if (authentication.isSignedIn()) {
            gameCenter.setAchievementSteps(id, steps)
        }
    }

    /**
     * Availability does not depend on sign-in state.
     */
    override fun isAvailable(): Boolean = gameCenter.isAvailable()
}
