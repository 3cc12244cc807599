package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.auth.AuthenticationInfo
import callback.Loader

/**
 * Provides basic access to implemented Authentication method.
 */
interface Authentication : Loader<Context> {

    /**
     * Used for notifying client about the result of authentication.
     */
    interface AuthenticationListener {

        /**
         * The Authentication was successful.
         * @param info Contains authentication data.
         */
        fun onSuccess(info: AuthenticationInfo)

        /**
         * There was an exception when authenticating.
         * @param error Error which occurred.
         */
        fun onError(error: AuthenticationException)
    }

    /**
     * Gets notified when sign in state changes.
     */
    interface SignInStateListener {

        /**
         * Sign in state has changed.
         */
        fun onStateChanged()
    }

    /**
     * Checks Authentication status.
     * @return Returns true if currently signed in, false otherwise.
     */
    fun isSignedIn(): Boolean

    /**
     * Starts the sign-in flow.
     * @param activity Parent activity.
     */
    fun signIn(activity: Activity)

    /**
     * Authenticates the user.
     * @param activity Parent activity.
     * @param authenticationType Specifies type of the Authentication.
     * @param requestCode Code for OnActivityResult.
     * @param onSuccess Upon successful authentication this runs.
     */
    fun authenticate(
        activity: FragmentActivity,
        authenticationType: AuthenticationType,
        requestCode: Int,
        onSuccess: () -> Unit
    )

    /**
     * Signs out the user.
     * @param activity Parent activity.
     */
    fun signOut(activity: Activity)

    /**
     * Checks if the user is able to sign in.
     * @param activity Parent activity.
     * @return Returns true if can sign in, false otherwise.
     */
    fun canSignIn(activity: Activity): Boolean

    /**
     * Should be called after the result from the Authentication process is returned.
     * @param activity Parent activity.
     * @param requestCode The request code for identifying what it is returning.
     * @param resultCode Result code for identifying if operation was successful.
     * @param data The Intent data.
     */
    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    /**
     * Checks if auto sign-in is enabled.
     * @return Returns true if auto sign-in is enabled, false otherwise.
     */
    fun isAutoSignInEnabled(): Boolean

    /**
     * Checks if Authentication is available.
     * @return Returns true if available, false otherwise.
     */
    fun isAvailable(): Boolean

    /**
     * Returns player ID.
     * @return Player ID if available, null otherwise.
     */
    fun getPlayerId(): String?

    /**
     * Returns player display name.
     * @return Player display name if available, null otherwise.
     */
    fun getPlayerDisplayName(): String?

    /**
     * Starts auto sign-in.
     * This should be called in activities onStart().
     * @param activity Parent activity.
     */
    fun onStart(activity: Activity)

    /**
     * Attaches listener to Authentication.
     * @param listener Actual listener for Authentication.
     */
    fun addAuthenticationListener(listener: AuthenticationListener)

    /**
     * Detaches listener from Authentication.
     * @param listener Actual listener for Authentication.
     */
    fun removeAuthenticationListener(listener: AuthenticationListener)

    /**
     * Attaches the listener to the Authentication, bound to the given lifecycle owner.
     * @param owner Lifecycle owner of the listener.
     * @param listener Actual listener for Authentication.
     */
    fun observeAuthentication(
        owner: LifecycleOwner,
        listener: AuthenticationListener
    )

    /**
     * Attaches listener for sign in state.
     * @param listener Actual listener for sign in state.
     */
    fun addSignInStateListener(listener: SignInStateListener)

    /**
     * Detaches listener from sign in state.
     * @param listener Actual listener for sign in state.
     */
    fun removeSignInStateListener(listener: SignInStateListener)

    /**
     * Attaches the listener for sign in state, bound to the given lifecycle owner.
     * @param owner Lifecycle owner of the listener.
     * @param listener Actual listener for sign in state.
     */
    fun observeSignInState(
        owner: LifecycleOwner,
        listener: SignInStateListener
    )

    /**
     * Suspends the current coroutine until user signs in to Authentication.
     * @param activity Parent activity.
     */
    suspend fun awaitSignIn(activity: Activity)

    /**
     * @suppress
     */
    fun getStatusCode(context: Context): Int?

    /**
     * @suppress
     */
    fun isSignOutSupported(): Boolean
}
