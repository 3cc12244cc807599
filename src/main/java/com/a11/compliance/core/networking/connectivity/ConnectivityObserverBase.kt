/*
 * Tracks internet connectivity for listeners by registering one ConnectivityManager callback, for
 * networks with the internet capability, when the first listener is added and unregistering it
 * when the list becomes empty. The callback confirms each event with the subclass's
 * isNetworkAvailable check before forwarding availability or loss. Each notification is launched
 * on the given scope, which then walks the listener list through its synchronized helpers. The
 * callback's lastNetwork field keeps repeated capability updates for an already announced network
 * from notifying again.
 */
package com.a11.compliance.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.app.compliance.core.util.ComplianceLogger
import com.app.compliance.core.util.addSynchronized
import com.app.compliance.core.util.forEachSynchronized
import com.app.compliance.core.util.removeSynchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Base class for ConnectivityObserver implementations that handles common branches
 * The required method for implementation of concrete ConnectivityObserver is [isNetworkAvailable].
 */
internal abstract class ConnectivityObserverBase(
    protected val context: Context,
    private val scope: CoroutineScope,
) : ConnectivityObserver {

    private val listeners: MutableList<ConnectivityObserver.OnNetworkAvailableListener> = mutableListOf()

    override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.addSynchronized(listener)
        // The size is checked after adding, so only the first listener registers the callback; a
        // duplicate add makes the size 2 and does not register again.
        if (listeners.size == 1) {
            registerNetworkCallback()
        }
    }

    override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.removeSynchronized(listener)
        if (listeners.isEmpty()) {
            unregisterNetworkCallback()
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        var lastNetwork: Network? = null

        // When the check fails, lastNetwork is left as it was, so a later capability change on
        // this network can still announce it.
        override fun onAvailable(network: Network) {
            ComplianceLogger.info("Network available, isNetworkAvailable: ${isNetworkAvailable()}")
            if (isNetworkAvailable()) {
                lastNetwork = network
                notifyNetworkAvailable()
            }
        }

        override fun onLost(network: Network) {
            ComplianceLogger.info("Network lost, isNetworkAvailable: ${isNetworkAvailable()}")
            // Loss is reported only when the active-network check also fails, so losing one of
            // several networks stays silent.
            lastNetwork = network
            if (!isNetworkAvailable()) {
                notifyNetworkLost()
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {
            // Fires only for a network not yet handled, for example one whose onAvailable arrived
            // before it passed the availability check.
            if (network != lastNetwork && isNetworkAvailable()) {
                ComplianceLogger.info("Network capability change, isNetworkAvailable: ${isNetworkAvailable()}")
                lastNetwork = network
                notifyNetworkAvailable()
            }
        }
    }

    private fun notifyNetworkAvailable() {
        // Listener calls run on the scope's dispatcher rather than on the thread that delivered
        // the callback.
        scope.launch {
            listeners.forEachSynchronized { it.onNetworkAvailable() }
        }
    }

    private fun notifyNetworkLost() {
        scope.launch {
            listeners.forEachSynchronized { it.onNetworkLost() }
        }
    }

    private fun registerNetworkCallback() {
        // Current listeners are told about an offline state at once, because with no matching
        // network the callback receives no event at all.
        if (!isNetworkAvailable()) {
            notifyNetworkLost()
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest =
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        // Failures are logged and not rethrown, so addListener returns normally but no
        // connectivity events follow.
        try {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        } catch (sex: SecurityException) {
            ComplianceLogger.error("Registering network callback failed", sex)
        } catch (rex: RuntimeException) {
            ComplianceLogger.error("Too much network callback registered", rex)
        }
    }

    private fun unregisterNetworkCallback() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (sex: SecurityException) {
            ComplianceLogger.error("Unregistering network callback failed", sex)
        } catch (iex: IllegalArgumentException) {
            ComplianceLogger.error("Network callback is not registered", iex)
        }
    }
}
