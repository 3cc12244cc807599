package com.a11.compliance.core.data.advertisingid

import android.content.Context
import com.app.compliance.core.util.ComplianceLogger
import com.app.compliance.core.util.addSynchronized
import com.app.compliance.core.util.forEachSynchronized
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

/**
 * The AdvertisingIdInfoManager class handles the logic of fetching and managing
 * the user's advertising ID and associated information.
 */
class AdvertisingIdInfoManager(
    private val context: Context,
    private val advertisingIdRetrieverFactory: AdvertisingIdRetrieverFactory,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) {
    @Volatile
    private var refreshJob: Job? = null

    @Volatile
    private var pendingDeferred: CompletableDeferred<Unit>? = null

    /**
     * The current user's advertising ID and limit ad tracking status.
     *
     * This variable holds an instance of AdvertisingIdInfo which will contain the user's
     * advertising ID and a boolean indicating whether the user has opted out of ad tracking.
     * It is initially set to null and will be assigned a value after refreshing advertising info.
     */
    @Volatile
    var advertisingIdInfo: AdvertisingIdInfo? = null
        private set

    private val listeners = mutableListOf<AdvertisingIdListener>()

    /**
     * Lazy, so settings are read at the first refresh, not at construction.
     */
    private val retrievers: List<AdvertisingIdFetcher> by lazy { advertisingIdRetrieverFactory.createRetrievers() }

    /**
     * Adds an advertising ID listener to the list of listeners in a thread-safe manner.
     *
     * @param listener The advertising ID listener to be added.
     */
    fun addListener(listener: AdvertisingIdListener) {
        listeners.addSynchronized(listener)
    }

    /**
     * This method refreshes the advertising ID by fetching the advertising ID information
     * with suspend functions and notifying registered listeners when the refresh is complete.
     */
    fun refreshAdvertisingId() {
        // Cancel the earlier refresh and release anyone waiting on its deferred, so they return at
        // once instead of running into the timeout.
        refreshJob?.cancel()
        pendingDeferred?.complete(Unit)
        // Create the new deferred before launching, so a requireAdvertisingIdInfo call made right
        // after this one waits for this refresh.
        pendingDeferred = CompletableDeferred()
        refreshJob =
            scope.launch(defaultDispatcher) {
                when {
                    retrievers.isEmpty() -> {
                        ComplianceLogger.info("Skip loading advertising ID, implementation is not provided.")
                        // A superseded job must not complete the deferred, because the field now
                        // holds the newer refresh's deferred.
                        if (isActive) {
                            pendingDeferred?.complete(Unit)
                        }
                    }

                    else -> {
                        // Retrievers are tried in order and the first non-null result wins; a null
                        // here means none succeeded.
                        val info = retrievers.firstNotNullOfOrNull { it.fetchAdvertisingId(context) }
                        // fetchAdvertisingId may finish after cancellation, so a superseded job
                        // drops its result and leaves the info and listeners alone.
                        if (isActive) {
                            advertisingIdInfo = info
                            // Waiters are released before listeners run, so slow listeners never
                            // delay requireAdvertisingIdInfo.
                            pendingDeferred?.complete(Unit)
                            ComplianceLogger.info("Advertising info = $advertisingIdInfo")
                            withContext(mainDispatcher) {
                                // Listeners run on the main dispatcher and may receive null.
                                listeners.forEachSynchronized { it.onAdvertisingIdUpdated(advertisingIdInfo) }
                            }
                        }
                    }
                }
                // Only a job that was not superseded clears the shared fields; otherwise it would
                // wipe the newer job's state.
                if (isActive) {
                    refreshJob = null
                    pendingDeferred = null
                }
            }
    }

    /**
     * Get the AdvertisingIdInfo object containing the advertising ID and the limit ad tracking status.
     *
     * @return An AdvertisingIdInfo object or null if not available or implementation is not provided.
     */
    suspend fun requireAdvertisingIdInfo(): AdvertisingIdInfo? =
        withContext(defaultDispatcher) {
            pendingDeferred?.let {
                try {
                    // Waits at most AWAIT_TIMEOUT (2 s) for the current refresh.
                    withTimeout(AWAIT_TIMEOUT) { it.await() }
                } catch (e: TimeoutCancellationException) {
                    ComplianceLogger.error("Timeout while waiting for advertising id", e)
                    // Completing on timeout makes later callers return immediately; the result is
                    // then the previous value, possibly null.
                    it.complete(Unit)
                }
            }
            advertisingIdInfo
        }

    /**
     * The interface AdvertisingIdListener serves as a listener for updates related to the
     * advertising ID information of the user. Implementing classes or objects can be used
     * to listen for when the advertising ID information changes.
     */
    fun interface AdvertisingIdListener {
        fun onAdvertisingIdUpdated(advertisingIdInfo: AdvertisingIdInfo?)
    }

    private companion object {

        val AWAIT_TIMEOUT = 2.seconds
    }
}
