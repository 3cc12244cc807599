/*
 * Runs a background refresh that asks each retriever in turn, keeps the first non-null result and
 * passes it to every registered listener on the main dispatcher. A call to refreshAdvertisingId
 * cancels any refresh still running, releases whoever waits on the old deferred and makes a new
 * one. requireAdvertisingIdInfo waits on that deferred for up to two seconds and then returns the
 * cached value. The three volatile fields are written by the refresh coroutine and read by callers
 * on other threads.
 */
package com.evvavex.core.data.advertisingid

import android.content.Context
import com.evvavex.core.util.Logger2
import com.evvavex.core.util.addSynchronized
import com.evvavex.core.util.forEachSynchronized
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class AdvertisingIdInfoManager(
    private val context: Context,
    private val advertisingIdRetrieverFactory: AdvertisingIdRetrieverFactory,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) {

    /**
     * Built once, on the first refresh, so a later change to the setting does not change which
     * retrievers are tried.
     */
    private val retrievers: List<AdvertisingIdRetriever> by lazy {
        advertisingIdRetrieverFactory.createRetrievers()
    }

    @Volatile
    var advertisingIdInfo: AdvertisingIdInfo? = null

    @Volatile
    var refreshJob: Job? = null
    @Volatile
    var refreshDeferred: CompletableDeferred<Unit>? = null
    val listeners = ArrayList<AdvertisingIdListener>()

    fun interface AdvertisingIdListener {
        fun onAdvertisingIdChanged(advertisingIdInfo: AdvertisingIdInfo?)
    }

    fun addListener(listener: AdvertisingIdListener) {
        listeners.addSynchronized(listener)
    }

    fun refreshAdvertisingId() {
        refreshJob?.cancel()
        // Releases callers waiting on the cancelled refresh so they do not sit out the full
        // two-second timeout.
        refreshDeferred?.complete(Unit)
        refreshDeferred = CompletableDeferred()
        refreshJob = scope.launch(defaultDispatcher) {
            var infoAndroid: AdvertisingIdInfo? = null
            if (retrievers.isEmpty()) {
                Logger2.instance.info("Skip loading advertising ID, implementation is not provided.")
                // The deferred is read from the field, so a superseded job must not complete the
                // newer refresh's deferred.
                if (isActive) {
                    refreshDeferred?.complete(Unit)
                }
            } else {
                // The first retriever that returns a result wins
                for (retriever in retrievers) {
                    val result = retriever.retrieve(context)
                    if (result != null) {
                        infoAndroid = result
                        break
                    }
                }

                // A cancelled job must not overwrite the cached info or wake listeners. If every
                // retriever returned null, the cached info becomes null and listeners receive
                // null.
                if (isActive) {
                    advertisingIdInfo = infoAndroid
                    refreshDeferred?.complete(Unit)
                    Logger2.instance.info("Advertising info = $advertisingIdInfo")
                    withContext(mainDispatcher) {
                        listeners.forEachSynchronized {
                            it.onAdvertisingIdChanged(advertisingIdInfo)
                        }
                    }
                }
            }
            // Cleared only by a job that was not superseded, so it cannot null out the job and
            // deferred of a newer refresh.
            if (isActive) {
                refreshJob = null
                refreshDeferred = null
            }
        }
    }

    /**
     * With no pending deferred, the cached value comes back at once, which is null until a refresh
     * succeeds.
     */
    suspend fun requireAdvertisingIdInfo(): AdvertisingIdInfo? = withContext(defaultDispatcher) {
        val deferred = refreshDeferred
        if (deferred != null) {
            // Waits up to two seconds for a pending refresh to finish
            try {
                withTimeout(2.seconds) { deferred.await() }
            } catch (e: TimeoutCancellationException) {
                Logger2.instance.error("Timeout while waiting for advertising id", e)
                // Completing the deferred on timeout releases other waiters straight away. The
                // value returned afterwards may be null or left over from an earlier refresh.
                deferred.complete(Unit)
            }
        }
        advertisingIdInfo
    }
}
