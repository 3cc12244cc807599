/*
 * Exposes display changes as a cold flow of display ids; the listener is registered when
 * collection starts and unregistered when the collector cancels.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

fun DisplayManager.displayListenerAsFlow() = callbackFlow {
    val listener = DisplayListenerAdapter(this)
    registerDisplayListener(listener, null)
    awaitClose { unregisterDisplayListener(listener) }
}
