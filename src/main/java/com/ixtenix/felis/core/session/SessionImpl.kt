/*
 * Tracks app sessions by storing a start timestamp, an end timestamp and a counter id in
 * SharedPreferences, while passing scene and lifecycle changes on to a SessionStore. pause() marks
 * the session as running and, depending on how long ago the stored end lies, begins a new session.
 * A new session bumps the id, tracks start and time-summary analytics and notifies listeners.
 * While running, a coroutine saves every 30 seconds, moving the stored end forward; stop() cancels
 * it and records the final end time.
 */
package com.ixtenix.felis.core.session

import logging.verbose

import android.content.SharedPreferences
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.info.AppInfo2
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import session.NewSessionConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.logger
import logging.toDbgFormat
import markers.Markers
import dagger.Lazy
import app.analytics2.AnalyticsEvent
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
internal class SessionImpl(
    private val prefs: Lazy<SharedPreferences>,
    private val timeSummary: SessionStore,
    private val scope: CoroutineScope,
    private val jsonParser: JsonParser,
    private val analytics: AnalyticsStore,
    private val environmentInfo: AppInfo2
) : Session {

    companion object {
        /**
         * Preference keys for the session counter and for the last start and end timestamps in
         * milliseconds.
         */
        private const val KEY_ID = "Session.id"
        private const val KEY_START = "Session.start"
        private const val KEY_END = "Session.end"
        /**
         * 180,000 ms: the gap after which pause() treats the previous session as over.
         */
        private val THREE_MINUTES = TimeUnit.MINUTES.toMillis(3)

        /**
         * 30,000 ms between periodic saves.
         */
        private val SAVE_PERIOD = TimeUnit.SECONDS.toMillis(30)
    }

    /**
     * True from pause() until stop(); isPaused returns this flag.
     */
    private var started = false
    private var periodicSaveJob: Job? = null

    /**
     * Accessed only through the synchronized helpers; notified whenever startNewSession runs.
     */
    private val listeners: MutableList<Session.SessionListener> = ArrayList()

    /**
     * Reads 1 while no id is stored; startNewSession counts up from 0, so the first session also
     * gets id 1.
     */
    override val id: Long
        get() = prefs.get().getLong(KEY_ID, 1)

    override val isActive: Boolean
        get() = id == 1L

    override var scene: Session.Scene?
        get() = timeSummary.currentScene
        set(scene) {
            // A null scene is ignored, leaving the stored scene unchanged.
            scene?.let { timeSummary.setScene(it) }
        }

    override fun addListener(listener: Session.SessionListener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: Session.SessionListener) {
        listeners.removeSynchronized(listener)
    }

    override fun pause() {
        // A second pause() before stop() returns here, so only one periodic saver is launched per
        // pause/stop cycle.
        if (isPaused) {
            return
        }

        started = true

        timeSummary.pauseSession()

        val now = TimeSource.currentTimeMillis()
        val lastSaved = prefs.get().getLong(KEY_START, -1)
        val lastEnded = getEndTime()

        logger().verbose(Markers.session) {
            "Start of session at " +
                now.toDbgFormat() +
                " around old session start " +
                lastSaved.toDbgFormat() +
                " end: " +
                lastEnded.toDbgFormat()
        }

        // if no end was saved after the last start, and that start was at least three minutes ago
        if ((lastEnded == -1L || lastSaved > lastEnded) && now - lastSaved >= THREE_MINUTES) {
            // Also taken on first launch: lastSaved is -1, so now - lastSaved is far above three
            // minutes, and the session starts with no length or day count.
            startNewSession()
        } else if (lastEnded > lastSaved && now - lastEnded > THREE_MINUTES) {
            // Example: start 10:00, end 10:20, now 10:30 gives sessionLength 1,200,000 ms and
            // daysSinceLast 0.
            val sessionLength = lastEnded - lastSaved
            val daysSinceLast = TimeUnit.MILLISECONDS.toDays(now - lastEnded)
            startNewSession(sessionLength, daysSinceLast)
        } else if (now < lastEnded) {
            // Reached when the clock now reads earlier than the stored end, so now - lastEnded is
            // negative here.
            val sessionLength = lastEnded - lastSaved
            val daysSinceLast = TimeUnit.MILLISECONDS.toDays(now - lastEnded)
            startNewSession(sessionLength, daysSinceLast) // time of the device changed
        }

        // Runs on every path, whether a new session began or the previous one simply continues.
        timeSummary.continueSession()
        startPeriodicSaver()
    }

    override fun start() {
        // Unlike pause(), leaves the started flag and the stored timestamps untouched.
        timeSummary.startSession()
    }

    override fun stop() {
        // Acts only after pause() has set started; a repeated stop() returns here.
        if (!isPaused) {
            return
        }

        started = false

        // Cancelled first, so no later periodic save moves KEY_END past the end recorded below.
        cancelPeriodicSaver()
        timeSummary.resumeSession()

        logger().verbose(Markers.session) { "End of session at ${TimeSource.currentTimeMillis().toDbgFormat()}" }
        val editor = prefs.get().edit()
        editor.putLong(KEY_END, TimeSource.currentTimeMillis())
        editor.apply()

        timeSummary.endSession()
    }

    override fun save() {
        logger().verbose(Markers.session) { "Saving session state" }
        val preferences = prefs.get()
        // Writes an end only once a start is stored; otherwise pause() would see an end later than
        // the missing start of -1 and derive a length from it.
        if (preferences.getLong(KEY_START, -1) != -1L) {
            val editor = preferences.edit()
            editor.putLong(KEY_END, TimeSource.currentTimeMillis())
            editor.apply()
        }
        timeSummary.save()
    }

    /**
     * Returns the stored start timestamp, or the app's start time before any session start has
     * been stored.
     */
    override val elapsedTime: Long
        get() = prefs.get().getLong(KEY_START, environmentInfo.startTimeMillis)

    override val isPaused: Boolean
        get() = started

    private fun logSessionStart(sessionLength: Long?, daysSinceLast: Long?) {
        logger().verbose(Markers.session) { "Logging NewSessionEvent, new session id = $id" }
        analytics.track(NewSessionConfig(sessionLength, daysSinceLast))
    }

    private fun logTimeSummaryEvent(sessionLength: Long?) {
        // No previous length, as on first launch: the event is skipped and the scene durations are
        // kept.
        if (sessionLength == null) {
            return
        }

        // The lanviTec figure sums the LanviTec and LanviTecDsp durations.
        val timeSummaryData = SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
            session = sessionLength,
            video = timeSummary.getSceneDuration(Session.Scene.RewardedVideo),
            interstitial = timeSummary.getSceneDuration(Session.Scene.Interstitial),
            videoGallery = timeSummary.getSceneDuration(Session.Scene.VideoGallery),
            lanviTec = timeSummary.getSceneDuration(Session.Scene.LanviTec) +
                timeSummary.getSceneDuration(Session.Scene.LanviTecDsp),
            gameplay = timeSummary.getSceneDuration(Session.Scene.Gameplay),
            splashAd = timeSummary.getSceneDuration(Session.Scene.SplashAd)
        )
        // Reset only after the durations are copied into timeSummaryData, so the next session
        // counts from zero while the coroutine below still sends these values.
        timeSummary.reset()
        scope.launch {
            jsonParser.toJson(SessionAnalyticsEvents.TimeSummary.TimeSummaryData::class.java, timeSummaryData).also {
                analytics.track(SessionAnalyticsEvents.TimeSummary(data = it))
            }
            logger().verbose(Markers.session) { "Logging TimeSummary event: $timeSummaryData" }
        }
    }

    private fun getEndTime(): Long {
        return prefs.get().getLong(KEY_END, -1)
    }

    private fun startPeriodicSaver() {
        // Loops until stop() cancels the job; the first save happens 30 seconds after pause().
        periodicSaveJob = scope.launch {
            while (isActive) {
                delay(SAVE_PERIOD)
                save()
            }
        }
    }

    private fun cancelPeriodicSaver() {
        periodicSaveJob?.cancel()
        periodicSaveJob = null
    }

    /**
     * Listeners hear onSessionEnd when a new session replaces the previous one, not from stop().
     */
    private fun notifyListeners() {
        listeners.forEachSynchronized {
            it.onSessionEnd()
        }
    }

    private fun startNewSession(sessionLength: Long? = null, daysSinceLast: Long? = null) {
        val newId = prefs.get().getLong(KEY_ID, 0) + 1

        // Stored before logging, so the id read in logSessionStart's message is already the new
        // value, because apply() updates SharedPreferences in memory at once.
        val editor = prefs.get().edit()
        editor.putLong(KEY_START, TimeSource.currentTimeMillis())
        editor.putLong(KEY_ID, newId)
        editor.apply()

        logSessionStart(sessionLength, daysSinceLast)
        logTimeSummaryEvent(sessionLength)
        analytics.setMetadata(AnalyticsEvent.NewSessionEvent(sessionLength))

        notifyListeners()
    }
}
