package com.ixtenix.felis.usersupport

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.ActivityCache
import component.ActivityScope
import component.UserSupportComponent
import app.di2.FelisComponent2

object UserSupportFactory {
    private val cache = ActivityCache()

    @JvmStatic
    fun create(activity: FragmentActivity): UserSupport {
        return getOrCreate(activity).get()
    }

    fun getOrCreate(activity: FragmentActivity): ActivityScope {
        // Goes through the shared cache with the activity as key; createSupport builds a component
        // scope with the analytics tracker when the cache calls it.
        return cache.getOrCreate(activity) { createSupport(activity) }
    }

    private fun createSupport(activity: FragmentActivity): ActivityScope {
        return UserSupportComponent.get().create(FelisComponent2.analyticsTracker, activity)
    }
}
