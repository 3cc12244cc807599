/*
 * Adds up how long each scene is shown and keeps the totals in preferences, under one key per
 * scene name. sceneStartMillis marks, by elapsedRealtime, the start of the interval being timed,
 * and null means nothing is being timed. stopTiming and save add that interval to the stored
 * total. Timing runs only while ApplicationState reports the foreground, so the timer makes itself
 * that state's listener when it is created, replacing any other listener.
 */
package com.ixtenix.felis.core.session

import android.os.SystemClock
import logging.Logging
import markers.LogMarkers
import android.content.SharedPreferences
import dagger.Lazy

class SessionTimer(private val prefs: Lazy<SharedPreferences>, private val appState: ApplicationState) : SessionStore, ApplicationState.ForegroundListener {

    // Stores the start time of the current scene.
    private var sceneStartMillis: Long? = null

    override var currentScene: Session.Scene? = null
        private set
    /**
     * This is the scene shown before the last change, which startSession switches back to once.
     */
    private var previousScene: Session.Scene? = null

    /**
     * pauseSession sets this flag and resumeSession clears it, and startTiming compares it with
     * the scene's third-party flag.
     */
    private var inThirdParty = false

    init {
        appState.setListener(this)
    }

    override fun startSession() {
        previousScene?.let {
            setScene(it)
            previousScene = null
        }
    }

    override fun continueSession() {
        currentScene?.let {
            if (!it.isThirdParty) startTiming()
        }
    }

    override fun endSession() {
        currentScene?.let {
            if (it.isThirdParty) startTiming()
        }
    }

    override fun setScene(scene: Session.Scene) {
        // Setting the same scene again is ignored, so its running interval and previousScene stay
        // as they are.
        if (currentScene == scene) return
        previousScene = currentScene
        stopTiming()
        currentScene = scene
        startTiming()
    }

    private fun getElapsedMillis(): Long = sceneStartMillis?.run { SystemClock.elapsedRealtime() - this } ?: 0L

    private fun durationKey(scene: Session.Scene) = "TimeSummary.${scene.name}.duration"

    /**
     * This is the stored total plus the running interval for the current scene. For example, a
     * stored 5000 with timing started 2000 ms ago returns 7000.
     */
    override fun getSceneDuration(scene: Session.Scene): Long {
        val elapsedTime = prefs.get().getLong(durationKey(scene), 0)
        return if (currentScene == scene) elapsedTime + getElapsedMillis() else elapsedTime
    }

    private fun saveElapsed() {
        if (currentScene == null || sceneStartMillis == null) return
        val duration = durationKey(currentScene!!)
        val newVal = (SystemClock.elapsedRealtime() - sceneStartMillis!!) + prefs.get().getLong(duration, 0)
        Logging.getLogger().debug(LogMarkers.session, "Save %s", currentScene!!.name)
        val editor = prefs.get().edit()
        editor.putLong(duration, newVal)
        editor.apply()
    }

    private fun startTiming() {
        if (appState.isForeground()) {
            // Together these checks start timing only when the scene's third-party flag differs
            // from inThirdParty. A third-party scene is timed while inThirdParty is false, and any
            // other scene is timed while it is true.
            if (currentScene?.isThirdParty != false || inThirdParty) {
                if (currentScene?.isThirdParty != true || !inThirdParty) {
                    // It's safe to start time measurement.
                    currentScene?.let {
                        Logging.getLogger().debug(LogMarkers.session, "Start %s", it.name)
                        sceneStartMillis = SystemClock.elapsedRealtime()
                    }
                }
            }
        }
    }

    private fun stopTiming() {
        if (currentScene == null) return
        Logging.getLogger().debug(LogMarkers.session, "Stop %s", currentScene?.name)
        saveElapsed()
        sceneStartMillis = null
    }

    override fun onForegrounded() {
        startTiming()
    }

    override fun onBackgrounded() {
        stopTiming()
    }

    override fun pauseSession() {
        inThirdParty = true
        currentScene?.let {
            if (it.isThirdParty) stopTiming()
        }
    }

    override fun resumeSession() {
        inThirdParty = false
        currentScene?.let {
            if (!it.isThirdParty) stopTiming()
        }
    }

    override fun reset() {
        // If session has started, reset the start time
        if (sceneStartMillis != null) sceneStartMillis = SystemClock.elapsedRealtime()
        // In any case reset the prefs
        val editor = prefs.get().edit()
        Session.Scene.values().forEach {
            editor.remove(durationKey(it))
        }
        editor.apply()
    }

    override fun save() {
        if (sceneStartMillis == null) return
        saveElapsed()
        // Restarting the interval after the flush keeps the next save from adding the same time
        // twice.
        sceneStartMillis = SystemClock.elapsedRealtime()
    }
}
