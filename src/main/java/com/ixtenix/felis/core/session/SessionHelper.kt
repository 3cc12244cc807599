package com.ixtenix.felis.core.session

import android.app.Activity
import com.ixtenix.felis.aas.FelisZenvaRio
import com.ixtenix.felis.core.FelisLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A helper object that keeps the session in step with the main activity
 * and the anti-addiction dialog.
 */
internal object SessionHelper {
    /**
     * DialogStateCollector reacts to dialog flow emissions only while this is true.
     */
    var dialogShowing: Boolean = false

    /**
     * Sets the session's current scene to [Session.Scene.Gameplay].
     */
    @JvmStatic
    fun enterGameplayScene() {
        FelisLocator.session.scene = Session.Scene.Gameplay
    }

    /**
     * Sets the session's current scene to [Session.Scene.LanviTec].
     */
    @JvmStatic
    fun enterLanviTecScene() {
        FelisLocator.session.scene = Session.Scene.LanviTec
    }

    /**
     * Called when the main activity is created.
     *
     * - If this activity is the root of the task, the session is started unless
     *   the anti-addiction dialog is shown.
     * - The anti-addiction dialog state is then collected to start or stop the session.
     *
     * @param activity The [Activity] that has just been created.
     * @param scope the coroutine scope in which the dialog event should be collected
     */
    @JvmStatic
    fun onMainActivityCreate(activity: Activity, scope: CoroutineScope) {
        // Only the task root starts the session, so activities opened on top of an existing task
        // leave it alone.
        activity.takeIf {
            it.isTaskRoot
        }?.also {
            // A null flow counts as the dialog not being shown.
            if (FelisZenvaRio.dialogShownFlow?.value != true) {
                startSessionIfNeeded()
            }
        }

        // Without a flow, no collector is launched. Collection lasts as long as scope does.
        FelisZenvaRio.dialogShownFlow?.let {
            val flow = it
            scope.launch {
                flow.collect(DialogStateCollector)
            }
        }
    }

    /**
     * Clears [dialogShowing] and stops the session.
     */
    @JvmStatic
    fun onDialogDismissed() {
        dialogShowing = false
        endSession()
    }

    /**
     * Sets [dialogShowing] and starts the session unless the anti-addiction dialog is shown.
     */
    @JvmStatic
    fun onDialogShown() {
        dialogShowing = true
        // The session starts when the flow is null or its current value is false.
        FelisZenvaRio.dialogShownFlow?.takeIf {
            it.value
        } ?: run {
            startSessionIfNeeded()
        }
    }

    fun startSessionIfNeeded() {
        FelisLocator.session.also { session ->
            session.pause()
            // With a scene already set, start() runs only for third-party scenes. With no scene,
            // Gameplay is set instead.
            session.scene?.also {
                if (it.isThirdParty) {
                    session.start()
                }
            } ?: run {
                session.scene = Session.Scene.Gameplay
            }
        }
    }

    fun endSession() {
        FelisLocator.session.stop()
    }
}
