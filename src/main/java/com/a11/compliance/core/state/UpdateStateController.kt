/*
 * Runs one state update at a time across a set of update sources, holding the latest request that
 * arrives meanwhile as pending. updateState claims an atomic flag, checks the network and whether
 * any source needs updating, sends a started event, then launches updateStateAsync on the injected
 * scope. updateStateAsync walks UpdatePart entries in order and runs each part's sources
 * concurrently through updateSync, waiting for them before the next part. It then sends a
 * completed event on Main, notifies the listener, clears the flag and replays the pending context
 * if there is one.
 */
package com.a11.compliance.core.state

import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.StateUpdateCompletedEvent
import com.a11.compliance.core.analytics.StateUpdateStartedEvent
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import com.app.compliance.core.state.updater.UpdatePart
import com.app.compliance.core.state.updater.UpdateSource
import com.app.compliance.core.util.ComplianceLogger
import subject.SubjectContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateStateController(
    private val scope: CoroutineScope,
    private val listener: StateListener,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataStore,
    private val analytics: Analytics,
    private val connectivityObserver: ConnectivityObserver,
    private val stateUpdaterSet: Set<UpdateSource>,
    private val storageDispatcher: CoroutineDispatcher,
) {
    /**
     * Set from getUpdateStateId before each launch. It is passed to every updateIfElapsed call and
     * to both analytics events, and stays -1 until the first update starts.
     */
    private var updateStartTime: Long = -1L
    /**
     * Claimed by the getAndSet in updateState. It is released when offline, when no update is
     * needed, when the launched job fails or is cancelled, or after completion on Main.
     */
    private val isUpdating = AtomicBoolean(false)

    /**
     * Only the latest deferred context is kept, because each call during an update overwrites the
     * previous one.
     */
    private var pendingState: SubjectContext? = null // Track a pending update

    /**
     * Keeps the sources' order and asks each one in turn.
     */
    internal suspend fun filterShouldUpdate(
        sources: List<UpdateSource>,
        subjectContext: SubjectContext,
    ) = sources.filter { updateSource ->
        updateSource.shouldUpdateState(subjectContext)
    }

    private fun filterByPart(
        stateUpdaters: Set<UpdateSource>,
        part: UpdatePart,
    ) = stateUpdaters.filter { updateWorker -> updateWorker.updatePart == part }

    /**
     * Stops at the first source that reports it needs an update.
     */
    private suspend fun isUpdateNeeded(
        stateUpdaters: Set<UpdateSource>,
        subjectContext: SubjectContext
    ) = stateUpdaters.any { it.shouldUpdateState(subjectContext) }

    /**
     * Returns true when an update is launched or deferred as pending, and false when offline or
     * when nothing needs updating. It returns before the launched work finishes.
     */
    suspend fun updateState(subjectContext: SubjectContext): Boolean {
        // If an update is already in progress, store the state as pending and exit
        if (isUpdating.getAndSet(true)) {
            ComplianceLogger.info("Already updating, exit and save pending state: '$subjectContext'")
            pendingState = subjectContext
            return true
        }

        // The flag is released here, but any pending context is left untouched.
        if (connectivityObserver.isNetworkAvailable().not()) {
            ComplianceLogger.info("User offline, exit")
            isUpdating.set(false)
            return false
        }

        // Check if any update source actually needs to update
        val isUpdateNeeded = withContext(storageDispatcher) {
            isUpdateNeeded(stateUpdaterSet, subjectContext)
        }
        if (!isUpdateNeeded) {
            isUpdating.set(false)

            // Replays the stored context recursively before returning false, so that a deferred
            // request is not lost.
            pendingState?.let { storedSubjectContext ->
                ComplianceLogger.info("Update not needed, triggering new update with pending state: '$storedSubjectContext'")
                pendingState = null
                updateState(storedSubjectContext)
            } ?: ComplianceLogger.info("Update not needed, exit")

            return false
        }

        ComplianceLogger.info("updateState")
        updateStartTime = sharedPreferencesDataProvider.getUpdateStateId()

        analytics.sendEvent(
            StateUpdateStartedEvent(
                sharedPreferencesDataProvider.getComplianceMode(),
                updateStartTime,
                persistenceDataController.storageKey
            )
        )

        // Successful runs clear the flag inside updateStateAsync, so the completion handler only
        // needs to clear it when cause is non-null.
        scope.launch(storageDispatcher) {
            updateStateAsync(subjectContext)
        }.invokeOnCompletion { cause ->
            // A failed or cancelled update releases the flag so later calls can run.
            if (cause != null) isUpdating.set(false)
        }

        return true
    }

    private suspend fun updateStateAsync(subjectContext: SubjectContext) = coroutineScope {
        val stateUpdateStartedMillis = System.currentTimeMillis()

        // Parts run strictly in sequence. With two entries, every source of the first part
        // finishes before the second part's sources are filtered.
        UpdatePart.entries.forEach { part ->
            ComplianceLogger.info("updateStateAsync - $part part")
            val updaters = filterByPart(stateUpdaterSet, part)
            // shouldUpdateState is asked again for each part, so answers can reflect updates
            // already applied by earlier parts.
            val updatersToUse = filterShouldUpdate(updaters, subjectContext)
            updateSync(updatersToUse, subjectContext)
        }

        // The flag is cleared only after the listener is notified. A pending context is then
        // replayed from this coroutine, going through the full updateState checks again.
        withContext(Dispatchers.Main) {
            val stateUpdateCompletedEvent = StateUpdateCompletedEvent(
                timeMillis = System.currentTimeMillis() - stateUpdateStartedMillis,
                complianceMode = sharedPreferencesDataProvider.getComplianceMode(),
                updateDate = updateStartTime,
                storageKey = persistenceDataController.storageKey
            )
            analytics.sendEvent(stateUpdateCompletedEvent)
            listener.onStateChanged()
            isUpdating.set(false)

            pendingState?.let { storedSubjectContext ->
                ComplianceLogger.info("Update state finished, triggering new update with pending state: '$storedSubjectContext'")
                pendingState = null
                updateState(storedSubjectContext)
            }
        }
    }

    private suspend fun updateSync(
        updatersToUse: List<UpdateSource>,
        subjectContext: SubjectContext
    ) = coroutineScope {
        // Each source runs on Dispatchers.Default, and awaitAll blocks the next part until all
        // have finished. A thrown exception cancels the sibling sources and fails the launched
        // job. A false result is only logged.
        updatersToUse.map { update ->
            async(Dispatchers.Default) {
                val result = update.updateIfElapsed(updateStartTime, subjectContext)
                ComplianceLogger.info("updateSync - successful = $result")
            }
        }.awaitAll()
    }
}
