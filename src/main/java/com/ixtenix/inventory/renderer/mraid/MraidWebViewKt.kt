@file:JvmName("MraidWebViewKt")

package com.ixtenix.inventory.renderer.mraid

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Waits for the given timeout and then posts the JS command to the WebView for execution
 *
 * @param script Command to be executed
 * @param timeout Delay before the command is posted, none if null
 */
internal suspend fun WebView.executeJavaScript(
    script: MraidScript,
    timeout: Duration? = 100.milliseconds,
) {
    // Delays on Default so the caller suspends without blocking the UI thread; a null timeout
    // posts at once.
    timeout?.let {
        withContext(Dispatchers.Default) {
            delay(it)
        }
    }

    // Queued on the view's UI thread, behind work posted earlier.
    post {
        // We don't need callback for anything
        evaluateJavascript(script.toScript(), null)
    }
}
