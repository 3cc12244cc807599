/*
 * Parses each command string that page JavaScript sends through the WebView and forwards the
 * resulting MraidCommand to incomingCall.
 */
package com.ixtenix.inventory.renderer.mraid

import android.webkit.JavascriptInterface

internal class JsCommandBridge(val incomingCall: (MraidCommand) -> Unit) {

    @JavascriptInterface
    fun inboundCommand(string: String) {
        incomingCall(MraidCommand.parse(string))
    }
}
