/*
 * Lets callers without coroutines receive safe-area updates: register starts collecting the
 * controller's obstruction flow in the activity's lifecycle scope and hands each value to
 * listener, and unregister cancels that collection.
 */
package com.ixtenix.felis.ui.obstructions.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.ui.obstructions.ObstructionsController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class JavaSafeAreaListener(
    private val obstructions: ObstructionsController,
    private val activity: FragmentActivity,
    val listener: (ObstructionsController.SafeArea) -> Unit
) {

    var job: Job? = null

    fun register() {
        // Calling register twice without unregister in between throws IllegalStateException;
        // unregister clears job so that register can run again.
        check(job == null)
        job = activity.lifecycleScope.launch {
            obstructions.observeObstructions().collect(SafeAreaFlowCollector(this@JavaSafeAreaListener))
        }
    }

    fun unregister() {
        job?.cancel()
        job = null
    }
}
