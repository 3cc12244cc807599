/*
 * Completes the deferred once a Config state reports Completed and then stops observing, so it
 * fires only once; other states are ignored.
 */
package com.ixtenix.felis.core.util

import androidx.lifecycle.Observer
import app.config.ResultState
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred

internal class AvailabilityObserver(
    private val deferred: CompletableDeferred<Unit>,
    private val config: Config,
) : Observer<ResultState> {

    override fun onChanged(value: ResultState) {
        handleState(value)
    }

    private fun handleState(value: ResultState) {
        if (value is ResultState.Completed) {
            deferred.complete(Unit)
            // Detaching here stops later state updates from reaching this observer.
            config.getState().removeObserver(this)
        }
    }
}
