/*
 * Connects the engine to the UserSupport service in both directions. Engine calls are forwarded to
 * userSupport, and userSupport's pending-message changes are pushed back as engine messages. The
 * listener is registered in the constructor, so notifications can arrive as soon as an instance
 * exists.
 */
package com.ixtenix.engine.usersupport

import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.compat.runBlockingWithTimeout
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.usersupport.UserSupport

class UserSupportBindingImpl(
    private val engineMessenger: EngineMessengerApi,
    private val userSupport: UserSupport,
) : UserSupportBinding {

    private val listener: UserSupport.Listener = object : UserSupport.Listener {
        override fun onPendingMessageChange(pending: Boolean) {
            // The pending flag travels as the text "true" or "false", because send takes string
            // arguments.
            engineMessenger.send(
                "NativeInterface",
                "_OnUserSupportMessagePendingChange",
                pending.toString(),
            )
        }
    }

    init {
        userSupport.initialize(listener)
    }

    override fun isAvailable(): Boolean {
        // Blocks the calling thread for the query; comparing with true turns any non-true result,
        // including null, into false.
        return runBlockingWithTimeout {
            userSupport.isAvailable()
        } == true
    }

    override fun isMessagePending(): Boolean {
        return runBlockingWithTimeout {
            userSupport.isMessagePending()
        } == true
    }

    override fun showCenter() {
        // The breadcrumb is recorded before the call, so it appears in error reports even if
        // showCenter fails.
        FelisErrorReporting.reportBreadcrumb("UserSupportBinding", "showCenter")
        userSupport.showCenter()
    }

    override fun showPendingMessage() {
        FelisErrorReporting.reportBreadcrumb("UserSupportBinding", "showPendingMessage")
        userSupport.showPendingMessage()
    }
}
