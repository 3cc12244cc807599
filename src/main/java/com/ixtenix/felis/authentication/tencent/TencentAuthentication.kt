/*
 * A Tencent YSDK provider built on AuthenticationCore. setupDependencies binds a TencentUiLogin as
 * the login callback. Sign-in runs that callback in a coroutine on the core's scope and routes the
 * result to onSignInSuccess or onAuthenticationError. Sign-out and activity results go straight to
 * YSDKApi.
 */
package com.ixtenix.felis.authentication.tencent

import android.app.Activity
import android.content.Context
import android.content.Intent
import authentication.info.AuthenticationInfo
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.authentication.core.AuthenticationCore
import com.tencent.ysdk.api.YSDKApi
import kotlinx.coroutines.launch

class TencentAuthentication : AuthenticationCore() {

    /**
     * Holds whatever TencentListenerBinder binds during setupDependencies.
     */
    lateinit var login: TencentAuthCallback

    /**
     * A non-Context argument throws ClassCastException before any binding happens.
     */
    override fun load(context: Any?) {
        setupDependencies(context as Context)
    }

    override fun setupDependencies(context: Context) {
        super.setupDependencies(context)

        // login is lateinit and only set by this binding, so startSignIn before setupDependencies
        // throws UninitializedPropertyAccessException.
        TencentListenerBinder.bindListener(this, TencentUiLogin())

    }

    override suspend fun initialize(activity: Activity) {
        YSDKApi.init()
    }

    override fun startSignIn(activity: Activity) {
        scope.launch {
            // Only AuthenticationException failures reach onAuthenticationError. Any other
            // throwable is rethrown inside the launched coroutine and goes to the scope's
            // exception handling instead.
            runCatching {
                login.authenticate(activity) as AuthenticationInfo
            }.onSuccess { authInfo ->
                onSignInSuccess(authInfo)
            }.onFailure { e ->
                onAuthenticationError(e as? AuthenticationException ?: throw e)
            }
        }
    }

    /**
     * signOutSuccess runs even when logout throws, because the catch swallows every Throwable.
     */
    override fun signOut(activity: Activity, signOutSuccess: () -> Unit) {
        scope.launch {
            try {
                YSDKApi.logout()
            } catch (ignored: Throwable) {
            }

            signOutSuccess.invoke()
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code, result code and data go to YSDK unchanged, so the SDK can finish its own
        // activity flows.
        YSDKApi.onActivityResult(requestCode, resultCode, data)
    }
}
