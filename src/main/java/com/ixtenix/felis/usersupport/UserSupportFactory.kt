package com.ixtenix.felis.usersupport

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.ActivityCache
import app.di2.FelisComponent2
import usersupport.di.UserSupportComponent
import usersupport.di.UserSupportComponents

object UserSupportFactory {
    private val cache = ActivityCache()

    @JvmStatic
    fun create(activity: FragmentActivity): UserSupport {
        return getOrCreate(activity).userSupport
    }

    fun getOrCreate(activity: FragmentActivity): UserSupportComponent {
        // Goes through the shared cache with the activity as key; createSupport builds the
        // activity's component from FelisComponents when the cache calls it.
        return cache.getOrCreate(activity) { createSupport(activity) } as UserSupportComponent
    }

    private fun createSupport(activity: FragmentActivity): UserSupportComponent {
        return UserSupportComponents.factory().create(FelisComponent2.getInstance(activity), activity)
    }
}
