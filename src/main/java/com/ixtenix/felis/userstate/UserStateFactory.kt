/*
 * Returns the UserState of a UserStateProvider that UserStateComponentFactory builds for an
 * activity from the internal facade component. getClient asks clientCache for the activity's
 * provider and supplies createClient only as the factory for getOrCreate.
 */
package com.ixtenix.felis.userstate

import androidx.fragment.app.FragmentActivity
import app.injection.FelisComponents
import app.userstate.UserStateComponentFactory
import app.userstate.UserStateProvider
import com.ixtenix.felis.core.util.ActivityCache

internal object UserStateFactory {
    private val clientCache: ActivityCache<UserStateProvider> = ActivityCache()

    private fun createClient(activity: FragmentActivity): UserStateProvider {
        return UserStateComponentFactory.getInstance().create(
            FelisComponents.internalFacadeComponent,
            activity,
        )
    }

    private fun getClient(activity: FragmentActivity): UserStateProvider {
        // The lambda builds a provider only when getOrCreate invokes it.
        return clientCache.getOrCreate(activity) {
            createClient(activity)
        }
    }

    @JvmStatic
    fun getUserState(activity: FragmentActivity): UserState {
        return getClient(activity).userState
    }
}
