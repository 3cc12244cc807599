/*
 * Starts heartbeat sends when it is enabled, when a session ends and when the uid changes, keeping
 * at most one send job alive at a time. Each job asks the repository whether the current session
 * already had a heartbeat. If it did not, the job sends one and then records the session id.
 * `heartbeatJob` and `lastSessionId` are shared between the listener callbacks and the job, and
 * are only changed inside `synchronized(this)`. Events that arrive before `enable()` are ignored.
 */
package com.ixtenix.felis.core.heartbeat

import logging.getLogger
import services.ServiceLookup

import com.ixtenix.felis.core.info.uid.UidRetriever
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import dagger.Lazy

internal class HeartbeatTriggerImpl(
    private val session: Session,
    private val uidRetriever: UidRetriever,
    private val request: HeartbeatRequest,
    private val repository: HeartbeatRepository,
    private val scope: Lazy<CoroutineScope>
) : HeartbeatTrigger, Session.SessionListener, UidRetriever.UidChangeListener {
    /**
     * Until `enable()` sets this, `triggerEvent` returns at once. It is read outside the lock.
     */
    private var enabled: Boolean = false

    private var heartbeatJob: Job? = null

    /**
     * Holds the session id captured when the current job started, and is null while no job is
     * tracked.
     */
    private var lastSessionId: Long? = null

    override fun register() {
        session.addListener(this)
        uidRetriever.addOnChangeListener(this)
    }

    override fun enable() {
        getLogger()
        ServiceLookup.heartbeatService
        enabled = true
        triggerEvent()
    }

    override fun onSessionEnd() {
        getLogger()
        ServiceLookup.heartbeatService
        // Cancel sending heartbeat if session has changed
        synchronized(this) {
            val localLastSessionId = lastSessionId
            // Example: if the job began in session 4 and `session.id` is now 5, the job is
            // cancelled so `triggerEvent` can start one for 5. If the id is still 4, the job is
            // kept.
            if (localLastSessionId != null && localLastSessionId != session.id) {
                heartbeatJob?.let { job ->
                    job.cancel()
                    heartbeatJob = null
                }
            }
        }
        triggerEvent()
    }

    override fun onUidChanged(newUid: String) {
        getLogger()
        ServiceLookup.heartbeatService
        triggerEvent()
    }

    private fun triggerEvent() {
        if (!enabled) {
            return
        }
        synchronized(this) {
            // A running job makes this call a no-op; events are not queued.
            if (heartbeatJob == null) {
                lastSessionId = session.id
                heartbeatJob = scope.get().launch {
                    if (shouldTrigger()) {
                        request.sendRequest()
                        // A cancelled job does not record the session, so a later job can still
                        // send for it.
                        if (isActive) {
                            repository.saveLastSessionId(session.id)
                        }
                    }
                    // A cancelled job leaves the fields alone, because `onSessionEnd` has already
                    // cleared them and may have installed a replacement job, which must not be
                    // wiped.
                    if (isActive) {
                        synchronized(this@HeartbeatTriggerImpl) {
                            lastSessionId = null
                            heartbeatJob = null
                        }
                    }
                }
            }
        }
    }

    private suspend fun shouldTrigger(): Boolean {
        // Check if a heartbeat was sent this session
        val lastSessionId = repository.getLastSessionId()
        // Example: stored 3 with current session 4 sends; stored 4 with current 4 does not.
        return lastSessionId == null || lastSessionId < session.id
    }
}
