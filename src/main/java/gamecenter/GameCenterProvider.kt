/*
 * Keeps one game center per activity in an ActivityCache and builds missing ones from a fresh auth
 * component.
 */
package gamecenter

import androidx.fragment.app.FragmentActivity
import app.auth.di.AuthComponents
import app.auth.di.AuthComponent
import com.ixtenix.felis.core.util.ActivityCache

object GameCenterProvider {

    private val gameCenterCache = ActivityCache()

    fun getGameCenter(activity: FragmentActivity): AuthProvider? {
        // Returns the game center cached for this activity, falling back to createGameCenter.
        return gameCenterCache.getOrCreate(activity) { createGameCenter(activity) } as AuthProvider?
    }

    /**
     * Each call creates a new component from the activity and its application context and returns
     * its featureTracker as a nullable AuthProvider.
     */
    fun createGameCenter(activity: FragmentActivity): AuthProvider? {
        val factory: AuthComponent.Factory = AuthComponents.factory()
        val appContext = activity.applicationContext

        return factory.create(activity, appContext).featureTracker
    }
}
