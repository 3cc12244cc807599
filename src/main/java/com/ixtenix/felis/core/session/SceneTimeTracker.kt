/*
 * Adds up how long each Scene is active and keeps running totals in SharedPreferences, under one
 * key per scene name. An open interval is a start timestamp from SystemClock.elapsedRealtime.
 * stopTracking adds that interval to the stored total and clears it, while startTracking opens a
 * new one only when AppForegroundTracker reports the app visible. The constructor registers this
 * object as that tracker's listener, so going to the background closes the interval. The
 * third-party methods toggle inForeground, which decides whether ordinary scenes or isThirdParty
 * scenes are timed.
 */
package com.ixtenix.felis.core.session

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.core.content.edit
import com.ixtenix.felis.core.session.Session.Scene
import javax.inject.Provider
import logging.felisLogger
import markers.LogMarkers

internal class SceneTimeTracker : SceneTracker, AppForegroundTracker.ForegroundListener {

    private val prefs: Provider<SharedPreferences>
    private val appState: AppForegroundTracker
    /**
     * A null value means no interval is open, and getSceneDuration then reports only the stored
     * total.
     */
    private var sceneStartTime: Long? = null
    override var currentScene: Scene? = null
        private set
    /**
     * Holds the scene that was current before the last change, so resumePendingScene can switch
     * back to it once.
     */
    private var pendingScene: Scene? = null
    private var inForeground = false

    constructor(prefs: Provider<SharedPreferences>, appState: AppForegroundTracker) {
        this.prefs = prefs
        this.appState = appState
        appState.setListener(this)
    }

    override fun resumePendingScene() {
        pendingScene?.let {
            changeScene(it)
            pendingScene = null
        }
    }

    override fun changeScene(scene: Scene) {
        // Returning early on the same scene keeps pendingScene from being overwritten with the
        // scene itself.
        if (currentScene == scene) {
            return
        }
        pendingScene = currentScene
        // This must run before currentScene changes, so the elapsed time is saved under the old
        // scene's key.
        stopTracking()
        currentScene = scene
        startTracking()
    }

    override fun getSceneDuration(scene: Scene): Long {
        val time = prefs.get().getLong(getSceneTimeKey(scene), 0)
        // Only the current scene includes its open interval; for example, a stored 30000 plus 5000
        // elapsed returns 35000.
        return if (currentScene === scene) {
            time + getElapsedSinceStart()
        } else time
    }

    override fun resumeTracking() {
        currentScene?.run {
            if (isThirdParty.not()) {
                startTracking()
            }
        }
    }

    override fun pauseForThirdParty() {
        inForeground = true
        currentScene?.run {
            if (isThirdParty) {
                stopTracking()
            }
        }
    }

    override fun resumeFromThirdParty() {
        inForeground = false
        currentScene?.run {
            if (isThirdParty.not()) {
                stopTracking()
            }
        }
    }

    override fun restartThirdPartyTracking() {
        currentScene?.run {
            if (isThirdParty) {
                startTracking()
            }
        }
    }

    override fun onForeground() {
        startTracking()
    }

    override fun onBackground() {
        stopTracking()
    }

    override fun reset() {
        // An open interval restarts at the present moment, so time from before the reset is not
        // credited once the totals are removed.
        sceneStartTime?.let { sceneStartTime = SystemClock.elapsedRealtime() }
        prefs.get().edit {
            Scene.values().forEach { scene -> remove((getSceneTimeKey(scene))) }
        }
    }

    override fun save() {
        // The open interval is flushed into the total and then restarted, so the same milliseconds
        // are never added twice.
        sceneStartTime?.let {
            saveDuration()
            sceneStartTime = SystemClock.elapsedRealtime()
        }
    }

    private fun getElapsedSinceStart(): Long {
        sceneStartTime ?: return 0
        return SystemClock.elapsedRealtime() - sceneStartTime!!
    }

    private fun saveDuration() {
        currentScene?.run {
            val startTime = sceneStartTime ?: return
            val key = getSceneTimeKey(this)
            val current = SystemClock.elapsedRealtime() - startTime
            val total = prefs.get().getLong(key, 0) + current
            felisLogger().debug(LogMarkers.sessionService,
                    "Save time for ${name}. Current duration: $current, total duration: $total")
            prefs.get().edit {
                putLong(key, total)
            }
        }
    }

    private fun startTracking() {
        if (appState.isForeground.not()) {
            return
        }
        // Together, both checks time ordinary scenes only while inForeground is true, and
        // third-party scenes only while it is false.
        if (currentScene?.isThirdParty != false || inForeground) {
            if (currentScene?.isThirdParty != true || inForeground.not()) {
                currentScene?.run {
                    felisLogger().debug(LogMarkers.sessionService, "Start tracking $name")
                    sceneStartTime = SystemClock.elapsedRealtime()
                }
            }
        }
    }

    private fun stopTracking() {
        if (currentScene == null) {
            return
        }
        felisLogger().debug(LogMarkers.sessionService, "Stop tracking for ${currentScene?.name}")
        saveDuration()
        sceneStartTime = null
    }

    private fun getSceneTimeKey(scene: Scene): String {
        return "TimeSummary.${scene.name}.duration"
    }
}
