/*
 * Tracks whether the device has a usable network, caches the answer, and tells registered
 * listeners when a network appears or is lost. Lifecycle callbacks drive it: onResume registers a
 * ConnectivityManager network callback and onPause removes it, and both clear the cache. Reads of
 * isAvailable and getNetworkType go through getNetworkState, which queries the system again only
 * when the cached NetworkState is missing or at least 20 s old. System callbacks reset that cache,
 * notify listeners in scope, and turn a loss into a delayed re-check, so listeners hear
 * onNetworkLost only if the network is still down after 3 s.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.getLogger

class ConnectivityObserverImpl(
    private val context: Context,
    applicationState: ApplicationState,
    @VisibleForTesting internal val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
) : ConnectivityObserver, DefaultLifecycleObserver {

    /**
     * Looked up lazily on first use, so constructing the observer does not touch the system
     * service.
     */
    private val connectivityManager: ConnectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Every add, remove and iteration goes through the synchronized helpers.
     */
    private val listeners = ArrayList<ConnectivityObserver.OnNetworkAvailableListener>()

    // Network state cache
    private val stateLock = Any()
    /**
     * Null until the first query; it is written under stateLock in getNetworkState, and
     * stateTimestamp holds the elapsed time of that query.
     */
    @VisibleForTesting
    internal var networkState: NetworkState? = null
    private var stateTimestamp: Long = 0L

    override fun isConnected(): Boolean = isAvailable

    /**
     * Each read may query the system if the cache has expired or been reset.
     */
    val isAvailable: Boolean
        get() {
            val networkState = getNetworkState()

            return networkState.isAvailable
        }

    override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.removeSynchronized(listener)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Reset cache to force a fresh query
        resetStateCache()

        // If the network is already down on resume, listeners get onNetworkLost after the same 3 s
        // re-check that onLost uses.
        if (!isAvailable) {
            scheduleNetworkLostCheck()
        }
        // Only networks with the internet capability report to networkCallback.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        try {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        } catch (e: SecurityException) {
            getLogger().debug(logger, "Couldn't get network state because the application doesn't have the ACCESS_NETWORK_STATE permission!")
        } catch (e: RuntimeException) {
            getLogger().debug(logger, "Couldn't register for connectivity updates!")
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: SecurityException) {
            getLogger().debug(logger, "Couldn't unregister the network callback because application doesn't have the ACCESS_NETWORK_STATE permission")
        } catch (e: IllegalArgumentException) {
            getLogger().debug(logger, "Couldn't unregister the network callback because it was already unregistered")
        }

        // Reset cache to force a fresh query
        resetStateCache()
    }

    /**
     * Holds the pending re-check; a new schedule cancels the old one, so several losses within 3 s
     * lead to a single check.
     */
    var networkLostJob: Job? = null

    private fun scheduleNetworkLostCheck() {
        networkLostJob?.cancel()
        networkLostJob = scope.launch(defaultDispatcher) {
            delay(DELAY_AFTER_NETWORK_LOST_DETECTED_MS)

            networkLostJob = null
            // Forces a fresh query so the decision reflects the state 3 s after the loss; for
            // example, onLost at 0 s and reconnection at 1 s end here as available, and no
            // onNetworkLost is sent.
            resetStateCache()

            if (isAvailable) {
                getLogger().debug(logger, "Network restored until looping network lost call")
            } else {
                getLogger().debug(logger, "Loop network lost call")
                // Listener callbacks run in the scope's own context rather than on
                // defaultDispatcher.
                withContext(scope.coroutineContext) {
                    listeners.forEachSynchronized {
                        it.onNetworkLost()
                    }
                }
            }
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        // The network last announced or lost, used to skip repeat notifications for the same
        // network.
        private var lastNetwork: Network? = null

        override fun onAvailable(network: Network) {
            getLogger().debug(logger, "networkCallback.onAvailable: $network")

            resetStateCache()

            // Listeners are told only when a fresh query agrees that the active network is usable.
            if (isAvailable) {
                lastNetwork = network
                notifyNetworkAvailable()
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // A cached unavailable state is dropped so that capability updates can reveal a newly
            // usable network; a cached available state is kept until it ages out.
            if (!isAvailable) {
                resetStateCache()
            }

            // Capability updates for the network recorded last do not notify again.
            if (network != lastNetwork) {
                if (isAvailable) {
                    getLogger().debug(logger, "networkCallback.onCapabilitiesChanged: $network")

                    lastNetwork = network
                    notifyNetworkAvailable()
                }
            }
        }

        override fun onLost(network: Network) {
            getLogger().debug(logger, "networkCallback.onLost: $network")

            resetStateCache()

            // Recorded so that a later capability update for this same network is not taken as a
            // new one.
            lastNetwork = network

            scheduleNetworkLostCheck()
        }
    }

    /**
     * Placed after networkCallback is declared so that property is already initialized if
     * addObserver delivers onResume at once.
     */
    init {
        applicationState.lifecycle.addObserver(this)
    }

    private fun notifyNetworkAvailable() {
        // Listeners are called from a coroutine in scope, not inline in the system callback.
        scope.launch {
            getLogger().debug(logger, "Notify network available")
            listeners.forEachSynchronized {
                it.onNetworkAvailable()
            }
        }
    }

    /**
     * Expensive to call. DO NOT CALL OFTEN!
     */
    @VisibleForTesting
    @JvmName("readNetworkState")
    internal fun getNetworkState(): NetworkState {
        // The check and the refresh share stateLock, so concurrent readers cause one query per
        // expiry.
        synchronized(stateLock) {
            val now = TimeSource.elapsedRealtime
            // Example: after a query at 100 000 ms, reads up to 119 999 ms reuse it and a read at
            // 120 000 ms queries again.
            if (networkState == null || now - stateTimestamp >= MAX_STATE_AGE_MS) {
                getLogger().debug(logger, "Refreshing network state cache")
                networkState = queryNetworkState()
                stateTimestamp = now
            }
        }

        return networkState!!
    }

    private fun resetStateCache() {
        // Zeroing the timestamp makes the age equal the clock reading, so the next read refreshes
        // once the clock is past 20 000 ms; the old networkState is kept until then.
        stateTimestamp = 0L
    }

    private fun queryNetworkState(): NetworkState {
        return try {
            // Obtain the currently active Network
            val network =
                connectivityManager.activeNetwork
            // Obtain the NetworkCapabilities for the given Network
            val networkCapabilities = if (network != null) {
                connectivityManager.getNetworkCapabilities(network)
            } else {
                null
            }

            // isValidated needs only VALIDATED, and isWifi needs only the wifi transport; with no
            // active network or no capabilities, all three are false.
            NetworkState(
                // Online if the capabilities have internet access or a validated connection
                isAvailable = networkCapabilities != null &&
                    (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)),
                isValidated = networkCapabilities != null &&
                    (
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)),
                isWifi = networkCapabilities != null &&
                    (
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)),
            )
        } catch (e: SecurityException) {
            getLogger().debug(logger, "Couldn't get connectivity state because the application doesn't have the ACCESS_NETWORK_STATE permission")
            // Without the permission the state is assumed online and validated but not wifi, so
            // getNetworkType then reports Cellular.
            NetworkState(isAvailable = true, isValidated = true, isWifi = false)
        }
    }

    override fun getNetworkType(): ConnectivityObserver.NetworkType? {
            // Each check calls getNetworkState, which usually serves the cached value.
            if (!isValidated()) return null
            // Any validated transport other than wifi, such as ethernet, is reported as Cellular.
            return if (isWifi()) {
                ConnectivityObserver.NetworkType.Wifi
            } else {
                ConnectivityObserver.NetworkType.Cellular
            }
    }

    private fun isValidated(): Boolean = getNetworkState().isValidated

    private fun isWifi(): Boolean = getNetworkState().isWifi

    private companion object {
        // Max age of NetworkState cache
        private const val MAX_STATE_AGE_MS = 20_000L // 20s

        /**
         * The wait between a detected loss and the re-check that decides whether listeners hear
         * onNetworkLost.
         */
        private const val DELAY_AFTER_NETWORK_LOST_DETECTED_MS = 3_000L
    }
}
