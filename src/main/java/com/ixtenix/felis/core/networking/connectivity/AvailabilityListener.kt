/*
 * Forwards ConnectivityObserver callbacks into a producer channel as booleans, sending false when
 * the network is lost and true when it is available.
 */
package com.ixtenix.felis.core.networking.connectivity

import kotlinx.coroutines.channels.ProducerScope

internal class AvailabilityListener(private val scope: ProducerScope<Boolean>) :
    ConnectivityObserver.OnNetworkAvailableListener {

    override fun onNetworkLost() {
        scope.trySend(false)
    }

    override fun onNetworkAvailable() {
        scope.trySend(true)
    }
}
