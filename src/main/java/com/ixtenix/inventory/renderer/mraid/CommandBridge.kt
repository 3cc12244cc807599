/*
 * Receives command strings from page JavaScript, parses each into an MraidCommand and passes it to
 * the callback.
 */
package com.ixtenix.inventory.renderer.mraid

import android.webkit.JavascriptInterface

public class CommandBridge(
    private val incomingCall: (MraidCommand) -> Unit
) {

    @JavascriptInterface
    public fun inboundCommand(string: String) {
        incomingCall(MraidCommand.parse(string))
    }
}
