/*
 * Gives each activity a UserState taken from a per-activity component kept in an ActivityCache.
 * getOrCreate receives a factory that builds the component from the global FelisComponent2
 * instance, and instanceOrThrow means that global component must exist before the first call.
 */
package com.ixtenix.felis.userstate

import androidx.fragment.app.FragmentActivity
import app.di2.FelisComponent2
import com.ixtenix.felis.core.util.ActivityCache
import app.userstate.UserStateComponentFactory
import app.userstate.UserStateProvider as Navigator

internal object UserStateProvider {

    private val cacheHelper = ActivityCache()

    private fun createNavigator(activity: FragmentActivity): Navigator {
        return UserStateComponentFactory.builder()
            .create(
                FelisComponent2.instanceOrThrow(),
                activity
            )
    }

    private fun getNavigator(activity: FragmentActivity) = cacheHelper.getOrCreate(activity) {
        createNavigator(activity)
    } as Navigator

    internal fun getUserState(activity: FragmentActivity): UserState {
        return getNavigator(activity).userState
    }
}
