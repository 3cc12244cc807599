package com.ixtenix.felis.core.session

import com.ixtenix.felis.core.FelisLocator
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the shown state of the anti-addiction dialog while
 * [SessionHelper.dialogShowing] is set: the session is stopped when the
 * dialog is shown and started again, unless already running, when it is hidden.
 */
internal object DialogStateCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleDialogState(value)
    }

    private suspend fun handleDialogState(value: Boolean) {
        // Emissions are ignored unless onDialogShown has set the flag and onDialogDismissed has
        // not cleared it.
        if (SessionHelper.dialogShowing) {
            when (value) {
                true -> SessionHelper.endSession()
                // isPaused being false means the session was stopped, so a restart happens only
                // then.
                false -> if (!FelisLocator.session.isPaused) {
                    SessionHelper.startSessionIfNeeded()
                }
            }
        }
    }
}
