/*
 * Wraps a GameCenter so leaderboard and achievement calls pass through only while auto sign-in is
 * enabled, and delegates every other member unchanged. While it is disabled, leaderboard views
 * complete at once through the callback, and score and achievement updates are dropped.
 */
package gamecenter

import android.app.Activity
import com.ixtenix.felis.authentication.Authentication

/**
 * Authenticated version of the GameCenter
 */
class AuthenticatedGameCenter(
    private val authentication: Authentication,
    private val gameCenter: GameCenter,
) : GameCenter by gameCenter{
    override fun showLeaderboard(key: String, callbacks: GameCenter.Callback2) {
        if(authentication.isAutoSignInEnabled){
            gameCenter.showLeaderboard(key, callbacks)
        }else{
            // Callers still get onComplete, so flows waiting on the leaderboard do not stall.
            callbacks.onComplete()
        }
    }

    override fun showLeaderboards(callbacks: GameCenter.Callback2) {
        if(authentication.isAutoSignInEnabled){
            gameCenter.showLeaderboards(callbacks)
        }else{
            callbacks.onComplete()
        }
    }

    /**
     * Scores sent while auto sign-in is off are discarded, not queued.
     */
    override fun submitScore(key: String, score: Long) {
        if(authentication.isAutoSignInEnabled){
            gameCenter.submitScore(key, score)
        }
    }

    override fun setAchievementSteps(key: String, score: Int) {
        if(authentication.isAutoSignInEnabled){
            gameCenter.setAchievementSteps(key, score)
        }
    }

    override fun incrementAchievement(key: String, score: Int) {
        if(authentication.isAutoSignInEnabled){
            gameCenter.incrementAchievement(key, score)
        }
    }

    override fun unlockAchievement(key: String) {
        if(authentication.isAutoSignInEnabled){
            gameCenter.unlockAchievement(key)
        }
    }
}
