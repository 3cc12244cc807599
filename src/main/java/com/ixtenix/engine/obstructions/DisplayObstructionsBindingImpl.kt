/*
 * Bridges display obstruction (safe area) data from ObstructionsController to the engine in two
 * ways. It pushes each new value over the messenger while the activity is started, and it answers
 * synchronous queries with the current value. Both paths format the data with
 * ObstructionMessageMapper.toJson, so pushed and pulled messages share one format. Creating an
 * instance starts the push loop in activityScope.
 */
package com.ixtenix.engine.obstructions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import com.ixtenix.felis.ui.obstructions.util.ObstructionMessageMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DisplayObstructionsBindingImpl(
    private val displayObstructions: ObstructionsController,
    private val jsonParser: JsonParser,
    private val engineMessenger: EngineMessengerApi,
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val backgroundDispatcher: CoroutineDispatcher,
) : DisplayObstructionsBinding {

    init {
        // Forwards every obstruction change to the engine while the activity is started
        activityScope.launch {
            // The block is cancelled when the activity drops below STARTED and relaunched on its
            // next start, so no updates are sent while it is stopped.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection and JSON mapping run on backgroundDispatcher, not on the scope's own
                // dispatcher.
                withContext(backgroundDispatcher) {
                    displayObstructions.observeSafeArea().collect { obstructions ->
                        engineMessenger.send(
                            "NativeInterface",
                            "_OnDisplayObstructionsInfoChange",
                            ObstructionMessageMapper.toJson(
                                activity,
                                jsonParser,
                                obstructions,
                            ),
                        )
                    }
                }
            }
        }
    }

    override fun getDisplayObstructionsInfo(): String {
        FelisErrorReporting.reportBreadcrumb(
            "DisplayObstructionsBinding",
            "getDisplayObstructionsInfo",
        )

        // Reads the latest value directly instead of collecting, so the call returns without
        // suspending and does not depend on the lifecycle loop.
        return ObstructionMessageMapper.toJson(
            activity,
            jsonParser,
            displayObstructions.observeSafeArea().value,
        )
    }
}
