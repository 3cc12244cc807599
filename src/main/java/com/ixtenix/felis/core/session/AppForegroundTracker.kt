/*
 * Works out whether the app is visible by counting activities that have started but not yet
 * stopped, once register has hooked the anonymous callbacks into the application. The one listener
 * hears onForeground when the count moves from 0 to 1 and onBackground when it falls back to 0.
 * Switching between two of the app's activities stays silent, because Android starts the next
 * activity before it stops the previous one.
 */
package com.ixtenix.felis.core.session

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppForegroundTracker {

    /**
     * Only the started and stopped callbacks change this count; isForeground is true whenever it
     * is above zero.
     */
    private var startedActivityCount = 0
    /**
     * A single listener is held, and setListener replaces any earlier one; with none set,
     * transitions are still counted but nobody is told.
     */
    private var listener: ForegroundListener? = null

    val isForeground: Boolean
        get() = startedActivityCount > 0

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    }

                    override fun onActivityStarted(activity: Activity) {
                        startedActivityCount++
                        if (startedActivityCount == 1) {
                            // Fires only on the 0-to-1 edge; a second activity starting while the
                            // first is still started takes the count to 2 and stays silent.
                            listener?.onForeground()
                        }
                    }

                    override fun onActivityResumed(activity: Activity) {
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                        startedActivityCount--
                        if (startedActivityCount == 0) {
                            listener?.onBackground()
                        }
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                    }
                }
        )
    }

    fun setListener(listener: ForegroundListener) {
        this.listener = listener
    }

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }
}
