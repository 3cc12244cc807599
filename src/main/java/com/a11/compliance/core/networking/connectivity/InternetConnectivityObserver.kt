package com.a11.compliance.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.app.compliance.core.util.ComplianceLogger
import kotlinx.coroutines.CoroutineScope

/**
 * InternetConnectivityObserver observes internet connectivity.
 *
 * See [isNetworkAvailable] for more details
 */
internal class InternetConnectivityObserver(
    context: Context,
    scope: CoroutineScope,
) : ConnectivityObserverBase(context, scope) {

    /**
     * True when the active network has [NetworkCapabilities.NET_CAPABILITY_INTERNET] or
     * [NetworkCapabilities.NET_CAPABILITY_VALIDATED], or when its capabilities can't be queried
     */
    override fun isNetworkAvailable() = queryActiveNetworkCapabilities {
        // Either capability counts as available, so a network with INTERNET that is not yet
        // validated already passes.
        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    } ?: true // If capabilities can't be queried, it's safer to return true to not affect functionality

    /**
     * Returns false when there is no active network or no capabilities. Returns null only when the
     * query throws SecurityException. Otherwise returns the query result.
     */
    private fun queryActiveNetworkCapabilities(query: (NetworkCapabilities) -> Boolean): Boolean? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        try {
            val activeNetwork = connectivityManager.activeNetwork ?: return false // If there is no active network, we know it's offline
            val activeNetworkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false // If there are no capabilities, we know it's offline

            return query(activeNetworkCapabilities)
        } catch (sex: SecurityException) {
            ComplianceLogger.error("Getting network capabilities failed", sex)
        }

        return null
    }
}
