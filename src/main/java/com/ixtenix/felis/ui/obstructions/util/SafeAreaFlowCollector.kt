/*
 * A flow collector that passes every emitted safe area to the owning JavaSafeAreaListener's
 * listener inside the collecting coroutine, so a slow listener delays the next emission.
 */
package com.ixtenix.felis.ui.obstructions.util

import com.ixtenix.felis.ui.obstructions.ObstructionsController
import kotlinx.coroutines.flow.FlowCollector

class SafeAreaFlowCollector(private val javaSafeAreaListener: JavaSafeAreaListener) :
    FlowCollector<ObstructionsController.SafeArea> {

    override suspend fun emit(value: ObstructionsController.SafeArea) {
        handleSafeArea(value)
    }

    suspend fun handleSafeArea(safeArea: ObstructionsController.SafeArea) {
        javaSafeAreaListener.listener(safeArea)
    }
}
