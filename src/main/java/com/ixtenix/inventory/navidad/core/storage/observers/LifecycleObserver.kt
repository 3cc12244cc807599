/*
 * Relays lifecycle actions through a shared flow: updateLifecycle emits each action on the
 * executor scope, and every observe call starts its own collector that passes the actions to its
 * callback.
 */
package com.ixtenix.inventory.navidad.core.storage.observers

import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LifecycleObserver(private val taskExecutorService: TaskExecutorService) {

    /**
     * The flow is created with no replay, so actions emitted before any collector is running are
     * not delivered.
     */
    private val eventFlow = MutableSharedFlow<AdObserverActions>()


    fun observe(onEvent: (AdObserverActions) -> Unit) {
        taskExecutorService.scope.launch {
            eventFlow.collectLatest { event ->
                onEvent(event)
            }
        }
    }

    fun updateLifecycle(state: AdObserverActions) {
        taskExecutorService.scope.launch {
            eventFlow.emit(state)
        }
    }
}
