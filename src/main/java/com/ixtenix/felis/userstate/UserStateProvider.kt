package com.ixtenix.felis.userstate

import androidx.fragment.app.FragmentActivity
import app.di2.FelisComponent2
import com.ixtenix.felis.core.util.ActivityCache
import network.api.Navigator
import network.api.NavigatorFactory

internal object UserStateProvider {

    /**
     * Holds one Navigator per activity.
     */
    private val cacheHelper = ActivityCache()

    private fun createNavigator(activity: FragmentActivity): Navigator {
        return NavigatorFactory.getInstance()
            .create(
                FelisComponent2.getAnalyticsTracker(),
                activity
            )
    }

    /**
     * createNavigator is meant to run only when the cache has no Navigator for this activity, so
     * every getUserState call for it reuses the same one.
     */
    private fun getNavigator(activity: FragmentActivity) = cacheHelper.getOrCreate(activity) {
        createNavigator(activity)
    }

    internal fun getUserState(activity: FragmentActivity): UserState {
        return getNavigator(activity).userState
    }
}
