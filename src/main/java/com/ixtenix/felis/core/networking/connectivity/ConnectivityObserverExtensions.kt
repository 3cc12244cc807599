/*
 * Adapts the listener-based ConnectivityObserver to coroutines, as a Flow of availability changes
 * and as a suspend call that returns once a network is available.
 */
package com.ixtenix.felis.core.networking.connectivity

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The current state is emitted first, then listener updates; distinctUntilChanged drops repeats,
 * so an initial true followed by an onNetworkAvailable true reaches collectors once.
 */
fun ConnectivityObserver.observeNetworkAvailability(): Flow<Boolean> = channelFlow {
    trySend(isConnected())
    val listener = AvailabilityListener(this@channelFlow)
    addListener(listener)

    // Keeps the flow open until the collector stops, then unregisters the listener.
    awaitClose {
        removeListener(listener)
    }
}.distinctUntilChanged()

suspend fun ConnectivityObserver.awaitNetworkAvailable() {
    // When already connected it returns at once without registering anything.
    if (isConnected()) {
        return
    }

    suspendCancellableCoroutine { continuation ->
        val networkAvailableListener = object : ConnectivityObserver.OnNetworkAvailableListener {

            override fun onNetworkAvailable() {
                // Removed before resuming so the listener does not stay registered after the wait
                // ends.
                removeListener(this)
                continuation.resume(Unit)
            }
        }

        continuation.invokeOnCancellation {
            // Make sure listener is unregistered once coroutine is cancelled
            removeListener(networkAvailableListener)
        }

        addListener(networkAvailableListener)
    }
}
