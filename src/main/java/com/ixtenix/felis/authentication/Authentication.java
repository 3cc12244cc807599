package com.ixtenix.felis.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import authentication.info.AuthenticationInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import app.loader.Loader;

/**
 * Handles authentication of the active user.
 *
 * @see #signIn(Activity)
 * @see #signInSilently(Activity)
 * @see #signOut(Activity)
 */
public interface Authentication extends Loader {
    /**
     * One listener receives both outcomes. A failure arrives as a callback argument rather than
     * being thrown to the code that started sign-in.
     */
    interface SignInListener {
        /**
         * authInfo carries the result of a successful sign-in.
         */
        void onSignInSucceeded(AuthenticationInfo authInfo);

        /**
         * The exception is passed in as a value. Receivers handle it here instead of catching it.
         */
        void onSignInFailed(AuthenticationException exception);
    }

    /**
     * Registered through addOnSignOutListener or addSignOutListenerBound. The bound form ties
     * registration to a lifecycle owner.
     */
    interface SignOutListener {
        /**
         * Takes no arguments, so receivers must read any state from the Authentication instance
         * itself.
         */
        void onSignOut();
    }

    /**
     * Indicates whether user is signed in.
     */
    boolean isSignedIn();

    /**
     * Indicates whether source supports sign out.
     */
    boolean isSignOutSupported();

    /**
     * Returns authentication player id.
     */
    String getPlayerId();

    /**
     * Returns authentication player display name.
     */
    String getPlayerDisplayName();

    /**
     * Indicates whether system service is available on device.
     */
    boolean isAvailable();

    /**
     * Indicates if activity requires authentication.
     *
     * @return true if required to sign in, false otherwise.
     */
    boolean isSignInRequired(Activity activity);

    /**
     * Starts sign in.
     *
     * @param activity Activity from which sign-in is initiated.
     */
    void signIn(Activity activity);

    /**
     * Performs silent sign in flow.
     *
     * @param activity Activity from which sign-in is initiated.
     */
    void signInSilently(Activity activity);

    /**
     * Performs sign out flow.
     *
     * @param activity Activity from which sign-out is initiated.
     */
    void signOut(Activity activity);

    /**
     * Call this method from your <code>Activity.onActivityResult()</code> callback.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Awaits a sign in.
     *
     * @param completion the caller completion
     */
    Object awaitSignIn(Activity activity, Continuation completion);

    /**
     * Registers a sign-in result listener.
     *
     * @param listener Sign-in result listener.
     */
    void addOnSignInListener(SignInListener listener);

    /**
     * Unregisters sign-in result listener that has been previously added.
     *
     * @param listener Previously added sign-in result listener.
     */
    void removeOnSignInListener(SignInListener listener);

    /**
     * Registers a sign-in result listener bound to the given lifecycle owner.
     *
     * @param listener Sign-in result listener.
     */
    void addSignInListenerBound(LifecycleOwner lifecycleOwner, SignInListener listener);

    /**
     * Registers a sign-out listener.
     *
     * @param listener Sign-out listener.
     */
    void addOnSignOutListener(SignOutListener listener);

    /**
     * Unregisters sign-out listener that has been previously added.
     *
     * @param listener Previously added sign-out listener.
     * @see #addOnSignOutListener(SignOutListener)
     */
    void removeOnSignOutListener(SignOutListener listener);

    /**
     * Registers a sign-out listener bound to the given lifecycle owner.
     *
     * @param listener Sign-out listener.
     * @see #addOnSignOutListener(SignOutListener)
     */
    void addSignOutListenerBound(LifecycleOwner lifecycleOwner, SignOutListener listener);

    /**
     * @return Availability status code.
     */
    Integer getAvailabilityCode(Context context);

    /**
     * Shows the dialog telling why authentication of the given type failed, with a retry button.
     *
     * @param activity   activity that shows the dialog.
     * @param type       type of authentication.
     * @param errorCode  error code of the failure.
     * @param onComplete runs when retry is pressed.
     */
    void showRetryDialog(FragmentActivity activity,
            AuthenticationType type,
            int errorCode,
            Function0<Unit> onComplete);

    /**
     * @return true if the user is authenticated.
     */
    boolean isAuthenticated();

    /**
     * Holds only an empty method tied to annotations on the isAvailable property.
     */
    final class DefaultImpls {
        /**
         * Has no body, so calling it does nothing.
         */
        public static void isAvailable$annotations() {}
    }
}
