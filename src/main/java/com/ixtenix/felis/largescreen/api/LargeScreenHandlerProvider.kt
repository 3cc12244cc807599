/*
 * Finds the one LargeScreenService provider through ServiceLoader, loads it with the activity, and
 * keeps it per activity by handing loadService to activityCache.getOrCreate as its factory.
 * createHandler wraps that service, which may be null, together with the activity and its
 * lifecycleScope in a LargeScreenActivityHandler.
 */
package com.ixtenix.felis.largescreen.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import callback.Loader
import com.ixtenix.felis.core.util.ActivityCache
import java.util.ArrayList
import java.util.ServiceLoader

object LargeScreenHandlerProvider {
    private val activityCache: ActivityCache<LargeScreenService?> = ActivityCache()

    fun createHandler(activity: FragmentActivity): LargeScreenActivityHandler {
        return LargeScreenActivityHandler(getService(activity), activity, activity.lifecycleScope)
    }

    @JvmStatic
    fun getService(activity: FragmentActivity): LargeScreenService? {
        return activityCache.getOrCreate(activity) { loadService(activity) }
    }

    @JvmStatic
    fun loadService(activity: FragmentActivity): LargeScreenService? {
        val serviceClass = LargeScreenService::class.java
        val loader: ServiceLoader<LargeScreenService> =
            ServiceLoader.load(serviceClass, serviceClass.classLoader)

        val implementations: ArrayList<Loader<FragmentActivity>> = ArrayList()
        for (implementation in loader) {
            val loaderService = implementation as Loader<FragmentActivity>
            // Each provider's load runs before the count check below, so with two providers both
            // are loaded before the exception is thrown.
            loaderService.load(activity)
            implementations.add(loaderService)
        }

        if (implementations.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${serviceClass.name}'")
        }

        // With no provider on the classpath this yields null, and createHandler passes that null
        // on to the handler.
        return implementations.firstOrNull() as LargeScreenService?
    }
}
