/*
 * Tells billing listeners when a connection exists, tying it to the sign-in state of
 * AuthenticationDelegate. A listener gets onConnected at once if a signed-in player id is present;
 * otherwise a SignInListener waits for sign-in, reports onConnected, then registers a
 * SignOutListener that reports onDisconnected once.
 */
package app.billing3

import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.billing.core.BillingConnectionListener
import authentication.info.AuthenticationInfo

class AuthBillingConnection : BillingConnectionRegistry {

    override fun addConnectionListener(listener: BillingConnectionListener) {
        val authenticationDelegate = AuthenticationDelegate

        // A signed-in state with a null or empty player id still waits for a sign-in event.
        if (authenticationDelegate.isSignedIn && !authenticationDelegate.playerId.isNullOrEmpty()) {
            listener.onConnected()
        } else {
            authenticationDelegate.addOnSignInListener(SignInListener(listener))
        }
    }

    class SignInListener(private val listener: BillingConnectionListener) : Authentication.SignInListener {

        override fun onSignInFailed(error: AuthenticationException) = Unit

        override fun onSignInSucceeded(authenticationInfo: AuthenticationInfo) {
            // Each listener removes itself after firing, so one sign-in or sign-out produces one
            // callback per billing listener.
            AuthenticationDelegate.removeOnSignInListener(this)

            AuthenticationDelegate.addOnSignOutListener(SignOutListener(listener))
            listener.onConnected()
        }

        class SignOutListener(private val listener: BillingConnectionListener) : Authentication.SignOutListener {
            override fun onSignOut() {
                AuthenticationDelegate.removeOnSignOutListener(this)
                listener.onDisconnected(BillingConnectionListener.ServiceDisconnectedException("User signed out"))
            }
        }
    }
}
