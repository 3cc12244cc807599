/*
 * Passes each fold state the flow emits straight to the listener's function, in the order they are
 * emitted.
 */
package com.ixtenix.felis.largescreen.api

import kotlinx.coroutines.flow.FlowCollector

internal class FoldStateCollector(private val foldStateListener: JavaFoldStateListener) : FlowCollector<FoldState> {

    override suspend fun emit(value: FoldState) {
        handleFoldState(value)
    }

    private suspend fun handleFoldState(foldState: FoldState) {

        foldStateListener.listener.invoke(foldState)
    }
}
