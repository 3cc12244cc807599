package gamecenter

import androidx.fragment.app.FragmentActivity
import app.auth.di.AuthComponents
import app.auth.di.GameCenterComponent
import com.ixtenix.felis.core.util.ActivityCache

object GameCenterProvider {

    private val gameCenterCache = ActivityCache<GameCenter>()

    fun getGameCenter(activity: FragmentActivity): GameCenter {
        // Returns the GameCenter cached for this activity, falling back to createGameCenter.
        return gameCenterCache.getOrCreate(activity) { createGameCenter(activity) }
    }

    fun createGameCenter(activity: FragmentActivity): GameCenter {
        val factory: GameCenterComponent.Factory = AuthComponents.factory()
        val appContext = activity.applicationContext

        // Each call builds a new component, so calling this directly bypasses the per-activity
        // cache.
        return factory.create(activity, appContext).gameCenter()
    }
}
