/*
 * Connects an Authentication instance to the engine. Sign-in and sign-out events are sent to the
 * engine as NativeInterface messages, and player queries are passed straight through. Listeners
 * are registered when the binding is constructed. signIn and signOut record a breadcrumb and then
 * run the authentication call in the activity's coroutine scope.
 */
package com.ixtenix.engine.authentication

import androidx.fragment.app.FragmentActivity
import app.logging2.NameRegistry
import authentication.info.AuthenticationInfo
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.authentication.AuthenticationType
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logging

class FelisAuthenticationBinding(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val engineMessenger: EngineMessengerApi,
    private val authentication: Authentication
) : AuthenticationBinding {
    /**
     * This interned name serves as the log marker and, through marker.name, as the breadcrumb tag.
     */
    private val marker = NameRegistry.interned("FelisAuthenticationBinding")

    /**
     * signIn and signOut return nothing, so these listeners are the only way outcomes reach the
     * engine.
     */
    init {
        authentication.addSignInListenerBound(activity, object : Authentication.SignInListener {
            override fun onSignInSucceeded(info: AuthenticationInfo) {
                Logging.logger().debug(marker, "Sign in succeeded")
                // The payload is empty, so the message name alone signals success.
                engineMessenger.send("NativeInterface", "_OnSignIn", "")
            }

            override fun onSignInFailed(error: AuthenticationException) {
                Logging.logger().debugFormatted(marker, "Sign in failed: {}", error.type.name)
                // A failed automatic sign-in is ignored while still authenticated
                if (error.type == AuthenticationType.AUTOMATIC && authentication.isAuthenticated) {
                    return
                }
                // Any other failure is reported with the same _OnSignOut message that a real
                // sign-out sends.
                engineMessenger.send("NativeInterface", "_OnSignOut", "")
            }
        })
        authentication.addSignOutListenerBound(activity, object : Authentication.SignOutListener {
            override fun onSignOut() {
                Logging.logger().debug(marker, "Sign out")
                engineMessenger.send("NativeInterface", "_OnSignOut", "")
            }
        })
    }

    override val playerDisplayName: String?
        get() = authentication.playerDisplayName

    override val playerId: String?
        get() = authentication.playerId

    override fun isAvailable() = authentication.isAvailable

    override fun isSignOutSupported() = authentication.isSignOutSupported

    override fun isSignedIn() = authentication.isSignedIn()

    override fun signIn() {
        Logging.logger().debug(marker, "signIn")
        // This returns at once, and the job is cancelled along with activityScope.
        activityScope.launch {
            FelisErrorReporting.reportBreadcrumb(marker.name, "signIn")
            authentication.signIn(activity)
        }
    }

    override fun signOut() {
        Logging.logger().debug(marker, "signOut")
        // The engine learns that sign-out finished only through the SignOutListener registered in
        // init.
        activityScope.launch {
            FelisErrorReporting.reportBreadcrumb(marker.name, "signOut")
            authentication.signOut(activity)
        }
    }
}
