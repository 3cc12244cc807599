/*
 * Bridges DisplayManager callbacks into a producer channel: only change events forward their
 * display id, through the non-suspending trySend, while additions and removals are ignored.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.ProducerScope

class DisplayListenerAdapter(private val scope: ProducerScope<Int>) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
    }

    override fun onDisplayRemoved(displayId: Int) {
    }

    override fun onDisplayChanged(displayId: Int) {
        scope.trySend(displayId)
    }
}
