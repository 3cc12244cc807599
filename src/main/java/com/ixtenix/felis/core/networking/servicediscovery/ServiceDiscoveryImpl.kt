/*
 * Picks backend base URLs. appBaseUrl is the host saved in preferences, otherwise the first host
 * of the build's resource list. The app executor tries fetched hosts first, then the saved host,
 * then the defaults, and saves whichever host succeeds, which becomes appBaseUrl on later reads.
 * clear forgets it. Executors from createExecutor save nothing.
 */
package com.ixtenix.felis.core.networking.servicediscovery

import android.content.Context
import android.content.SharedPreferences
import app.config.ServiceUrls
import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.R
import dagger.Lazy

class ServiceDiscoveryImpl(
    private val context: Context,
    private val applicationState: ApplicationState,
    private val prefs: Lazy<SharedPreferences>
): ServiceDiscovery2 {
    private val storedAppBaseUrl: String?
        get() {
            ensureInitialized()
            return preferences.getString("ServiceDiscovery.appBaseUrl", null)
        }

    /**
     * The backend hosts of this build (resource felis_service_hosts), in try order.
     */
    private val defaultAppUrls: List<String>
        get() = context.resources.getStringArray(R.array.felis_service_hosts).toList()

    /**
     * Throws IndexOutOfBoundsException when nothing is saved and the resource array is empty.
     */
    override val appBaseUrl: String
        get() = storedAppBaseUrl ?: defaultAppUrls[0]

    override fun createExecutor(serviceUrls: List<String>): HostnamePriorityListExecutor {
        return HostnamePriorityListExecutor(applicationState, serviceUrls, null)
    }

    override fun getAppHostnamePriorityListExecutor(serviceUrls: ServiceUrls?): HostnamePriorityListExecutor {
        return HostnamePriorityListExecutor(applicationState, resolveServiceUrls(serviceUrls), ::onAppBaseUrlSelected)
    }

    private fun resolveServiceUrls(serviceUrls: ServiceUrls?): List<String> {
        ensureInitialized()
        // The host stored by an earlier selection is tried first, before the build's defaults.
        val defaultUrlList = listOfNotNull(storedAppBaseUrl) + defaultAppUrls
        return mergeUrls(
                serviceUrls?.appHostnameProviderList,
                defaultUrlList
        )
    }

    /**
     * Once the saved host is removed, appBaseUrl falls back to the first default.
     */
    override fun clear() {
        val editor = preferences.edit()
        editor.remove("ServiceDiscovery.appBaseUrl")
        editor.apply()
    }

    /**
     * union keeps first-seen order and drops duplicates: fetched [x, y] with defaults [y, z] gives
     * [x, y, z]. A null fetched list leaves only the defaults.
     */
    private fun mergeUrls(fetchedList: List<String>?, defaultList: List<String>): List<String> {
        return (fetchedList ?: emptyList()).union(defaultList).toList()
    }

    /**
     * dagger's Lazy creates the preferences on the first get and returns the same instance
     * afterwards.
     */
    private val preferences: SharedPreferences
        get() = prefs.get()

    private fun ensureInitialized(): Unit? = null

    /**
     * Used as the app executor's hostCallback. apply writes in the background under the same key
     * that storedAppBaseUrl reads.
     */
    private fun onAppBaseUrlSelected(url: String) {
        val editor = preferences.edit()
        editor.putString("ServiceDiscovery.appBaseUrl", url)
        editor.apply()
    }
}
