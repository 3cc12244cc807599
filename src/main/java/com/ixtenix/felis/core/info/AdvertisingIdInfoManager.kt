/*
 * Coordinates refreshing advertising-id data and lets suspending callers wait for a refresh that
 * is running. refreshAdvertisingId cancels any running refresh, releases anyone still waiting on
 * it, installs a new deferred and launches a job on defaultScope. That job gets the retriever,
 * completes the deferred and then notifies pendingCallbacks on the main dispatcher.
 * requireAdvertisingIdInfo waits on the deferred for up to two seconds before reading the info.
 * The two volatile fields are cleared only by a job that finishes without being cancelled.
 */
package com.ixtenix.felis.core.info

import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfo
import dagger.Lazy
import android.content.Context
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AdvertisingIdInfoProvider.Callback
import com.ixtenix.felis.core.util.forEachSynchronized
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

class AdvertisingIdInfoManager(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultScope: CoroutineScope,
    private val advertisingIdRetriever: Lazy<*>
) {

    /**
     * Job started by the latest refreshAdvertisingId, which the next refresh cancels.
     */
    @Volatile
    private var refreshJob: Job? = null

    /**
     * Non-null while a refresh is in flight; when it is null, requireAdvertisingIdInfo reads at
     * once without waiting.
     */
    @Volatile
    private var advertisingIdDeferred: CompletableDeferred<Unit>? = null

    private val pendingCallbacks: MutableList<Callback> = mutableListOf()

    fun getAdvertisingIdInfo(): AdvertisingIdInfo? {
        return null
    }

    fun refreshAdvertisingId() {
        refreshJob?.cancel()
        // Releases coroutines still awaiting the old deferred before it is replaced, so they do
        // not sit out their timeout.
        advertisingIdDeferred?.complete(Unit)

        advertisingIdDeferred = CompletableDeferred()

        refreshJob = defaultScope.launch {
            advertisingIdRetriever.get()

            // If a newer refresh cancelled this job during retrieval, stop here so this job does
            // not complete that refresh's deferred.
            if (!isActive) return@launch

            advertisingIdDeferred?.complete(Unit)

            val info = getAdvertisingIdInfo()

            withContext(mainDispatcher) {
                pendingCallbacks.forEachSynchronized {
                    it.onAdvertisingIdRefreshed(info)
                }
            }

            // A cancelled job must not null out fields that a newer refresh now owns.
            if (!isActive) return@launch

            refreshJob = null
            advertisingIdDeferred = null
        }
    }

    @JvmName("requireAdvertisingIdInfo")
    suspend fun requireAdvertisingIdInfo(): AdvertisingIdInfo? = withContext(defaultScope.coroutineContext) {
        advertisingIdDeferred?.also { deferred ->
            try {
                // For example, if a refresh takes five seconds, this caller stops waiting after
                // two and completes the deferred itself, so later callers skip the wait.
                withTimeout(2.seconds) {
                    deferred.await()
                }
            } catch (e: TimeoutCancellationException) {
                // waiting for the advertising id data timed out
                deferred.complete(Unit)
            }
        }

        getAdvertisingIdInfo()
    }

    suspend fun requireLimitedEncodedAdvertisingId(compliance: Compliance): String? {
        requireAdvertisingIdInfo()
        return null
    }
}
