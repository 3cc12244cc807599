/*
 * A singleton Authentication that forwards each interface call, other than load, to an
 * implementation built lazily by AuthenticationFactory on first use. When the factory yields no
 * authentication, queries answer false or null and actions do nothing, so callers never need their
 * own null checks. Creation reads FelisComponent2's context, so the first forwarding call must
 * come after that component is ready.
 */
package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.di2.FelisComponent2
import authentication.AuthenticationFactory

@PublishedApi
internal object AuthenticationDelegate : Authentication {

    /**
     * The delegate itself, read by callers that ask for the instance.
     */
    val instance: Authentication
        get() = this

    /**
     * The cast throws ClassCastException for any argument that is not a Context.
     */
    override fun load(context: Any) {
        initialize(context as Context)
    }

    /**
     * The body is empty, so load only checks the argument type and triggers no creation.
     */
    fun initialize(context: Context) {}

    /**
     * Reading this runs createAuthentication once. A null result is stored like any other, so
     * isAvailable stays false and the factory is not asked again.
     */
    private val delegate: Authentication?
        get() = lazyAuthentication.value

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build one instance. If the
     * initializer throws, nothing is stored and the next access tries again.
     */
    private val lazyAuthentication: Lazy<Authentication?> = lazy {
        createAuthentication()
    }

    /**
     * Reads FelisComponent2's instance, so the first member access must come after that is set up.
     */
    private fun createAuthentication(): Authentication? {
        val factory = AuthenticationFactory.get()
        // The factory result's authentication may be null, which is what makes every forwarding
        // member null-safe.
        return factory.create(FelisComponent2.instanceOrThrow().context).authentication
    }

    override fun isAvailable(): Boolean = delegate != null

    /**
     * With no delegate the player counts as not authenticated rather than raising an error.
     */
    override fun isAuthenticated(): Boolean = delegate?.isAuthenticated ?: false

    override fun isSignedIn(): Boolean = delegate?.isSignedIn() ?: false

    override fun getPlayerId(): String? = delegate?.getPlayerId()

    override fun getPlayerDisplayName(): String? = delegate?.getPlayerDisplayName()

    /**
     * Without a delegate this answers false, so callers are never told a sign-in is needed.
     */
    override fun isSignInRequired(activity: Activity): Boolean {
        return delegate?.isSignInRequired(activity) ?: false
    }

    /**
     * Null here means no delegate, which callers can tell apart from any availability code.
     */
    override fun getAvailabilityCode(context: Context): Int? =
        delegate?.getAvailabilityCode(context)

    override fun isSignOutSupported(): Boolean = delegate?.isSignOutSupported() ?: false

    override fun addOnSignInListener(listener: Authentication.SignInListener) {
        delegate?.addOnSignInListener(listener)
    }

    override fun removeOnSignInListener(listener: Authentication.SignInListener) {
        delegate?.removeOnSignInListener(listener)
    }

    override fun addOnSignOutListener(listener: Authentication.SignOutListener) {
        delegate?.addOnSignOutListener(listener)
    }

    override fun removeOnSignOutListener(listener: Authentication.SignOutListener) {
        delegate?.removeOnSignOutListener(listener)
    }

    override fun addSignInListenerBound(lifecycleOwner: LifecycleOwner, listener: Authentication.SignInListener) {
        delegate?.addSignInListenerBound(lifecycleOwner, listener)
    }

    override fun addSignOutListenerBound(lifecycleOwner: LifecycleOwner, listener: Authentication.SignOutListener) {
        delegate?.addSignOutListenerBound(lifecycleOwner, listener)
    }

    override fun signIn(activity: Activity) {
        delegate?.signIn(activity)
    }

    /**
     * Without a delegate this returns at once, without suspending, as if sign-in had finished.
     */
    override suspend fun awaitSignIn(activity: Activity) {
        delegate?.awaitSignIn(activity)
    }

    override fun signOut(activity: Activity) {
        delegate?.signOut(activity)
    }

    /**验证账号*/
    override fun showRetryDialog(activity: FragmentActivity, type: AuthenticationType, errorCode: Int, action: () -> Unit) {

        // Without a delegate the dialog is not shown and the retry action is never invoked.
        delegate?.showRetryDialog(activity, type, errorCode, action)
    }

    override fun signInSilently(activity: Activity) {
        delegate?.signInSilently(activity)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        delegate?.onActivityResult(activity, requestCode, resultCode, data)
    }
}
