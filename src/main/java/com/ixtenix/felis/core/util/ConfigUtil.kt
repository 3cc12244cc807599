/*
 * Suspends until a remote Config value exists, or else until its state reports Completed.
 */
package com.ixtenix.felis.core.util

import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Config.waitUntilAvailable() {
    if (fetchRemote() != null) {
        return
    }

    val deferred = CompletableDeferred<Unit>()
    val observer = AvailabilityObserver(deferred, this)
    withContext(Dispatchers.Main) {
        getState().observeForever(observer)
    }
    // Suspends indefinitely if Completed never arrives.
    deferred.await()
}
