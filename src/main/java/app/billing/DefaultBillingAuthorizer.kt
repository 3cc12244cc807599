/*
 * Ties billing readiness to the sign-in state held by AuthenticationDelegate. With auto sign-in on
 * and a player id present, the listener is told at once. Otherwise an AuthCallback waits for a
 * successful sign-in and then swaps itself for a SignOutCallback. On the first sign-in state
 * change after that, the SignOutCallback reports a disconnect.
 */
package app.billing

import app.auth.AuthenticationInfo
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.billing.core.BillingConnectionListener

class DefaultBillingAuthorizer : BillingAuthorizer {
    override fun authorize(listener: BillingConnectionListener) {
        val authDelegate = AuthenticationDelegate
        // Both conditions must hold; a null or empty player id falls through to waiting for
        // authentication even with auto sign-in on.
        if (authDelegate.isAutoSignInEnabled() && !authDelegate.getPlayerId().isNullOrEmpty()) {
            listener.onConnectionReady()
        } else {
            authDelegate.addAuthenticationListener(AuthCallback(listener))
        }
    }

    internal class AuthCallback(private val listener: BillingConnectionListener) :
        Authentication.AuthenticationListener {

        override fun onSuccess(info: AuthenticationInfo) {
            val authDelegate = AuthenticationDelegate
            // Unregistering first means a registration signals readiness at most once.
            authDelegate.removeAuthenticationListener(this)
            authDelegate.addSignInStateListener(SignOutCallback(listener))
            listener.onConnectionReady()
        }

        override fun onError(error: AuthenticationException) {
        }

        internal class SignOutCallback(private val listener: BillingConnectionListener) :
            Authentication.SignInStateListener {
            override fun onStateChanged() {
                AuthenticationDelegate.removeSignInStateListener(this)
                listener.onDisconnected(
                    BillingConnectionListener.ServiceDisconnectedException(
                        "User signed out"
                    )
                )
            }
        }
    }
}
