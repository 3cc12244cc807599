/*
 * Returns a Navigation for an activity through an ActivityCache, building it when needed from the
 * navigation module's factory and the FelisComponent2 instance.
 */
package app.navigation.destinations

import androidx.fragment.app.FragmentActivity
import app.di2.FelisComponent2
import app.navigation.background.NavigationModule
import com.ixtenix.felis.core.util.ActivityCache
import com.ixtenix.felis.navigation.Navigation

object NavigationFactory {
    private val navigationCache = ActivityCache()

    @JvmStatic
    fun getNavigation(activity: FragmentActivity): Navigation {
        return navigationCache.getOrCreate(activity) {
            createNavigation(activity)
        } as Navigation
    }

    private fun createNavigation(activity: FragmentActivity): Navigation {
        val navigationFactory = NavigationModule.createFactory()
        val component = FelisComponent2.instanceOrThrow()
        // Only the navigation property of the created object is returned.
        return navigationFactory.create(component, activity).navigation
    }
}
