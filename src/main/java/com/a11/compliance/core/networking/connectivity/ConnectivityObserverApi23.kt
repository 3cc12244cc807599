/*
 * Answers network availability on API 23 and later by checking whether the active network reports
 * internet or validated capability. A helper runs a caller-supplied check on the active network's
 * capabilities. It returns false when there is no network and null when the query failed, and the
 * public method treats null as connected.
 */
package com.a11.compliance.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.evvavex.core.util.Logger2
import kotlinx.coroutines.CoroutineScope

@RequiresApi(Build.VERSION_CODES.M)
internal class ConnectivityObserverApi23(context: Context, scope: CoroutineScope) :
    ConnectivityObserverBase(context, scope) {

    override fun isNetworkAvailable(): Boolean {
        val haveCaps = queryActiveCapabilities {
            isInternetCapable(it)
        }
        // Capabilities could not be queried; assume there is a connection
        return haveCaps ?: true
    }

    private fun queryActiveCapabilities(function: (networkCapabilities: NetworkCapabilities) -> Boolean): Boolean? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        try {
            // No active network means offline, so this returns false, not null.
            val activeNetwork = connectivityManager.activeNetwork ?: return false

            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            return networkCapabilities != null && function(networkCapabilities)
        } catch (e: SecurityException) {
            Logger2.error("Getting network capabilities failed", e)
        }

        // Reached only after a caught SecurityException; null tells the caller the answer is
        // unknown.
        return null
    }

    companion object {
        private fun isInternetCapable(networkCapabilities: NetworkCapabilities): Boolean {
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    }

}
