/*
 * Suspends the caller until the observer reports an available network, and returns at once if
 * already connected.
 */
package com.ixtenix.felis.core.networking.connectivity

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun ConnectivityObserver.awaitNetwork() {
    if (!isConnected()) {
        return suspendCancellableCoroutine { continuation ->
            val listener = object : ConnectivityObserver.OnNetworkAvailableListener {
                override fun onNetworkAvailable() {
                    // The listener removes itself before resuming, and cancellation removes it
                    // too, so it is never left registered.
                    removeListener(this)
                    continuation.resume(Unit)
                }
            }
            continuation.invokeOnCancellation { removeListener(listener) }
            addListener(listener)
        }
    }
}
