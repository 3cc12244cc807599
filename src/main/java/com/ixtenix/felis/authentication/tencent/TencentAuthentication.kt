package com.ixtenix.felis.authentication.tencent

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.authentication.core.AuthenticationCore
import com.tencent.ysdk.api.YSDKApi
import app.di2.FelisComponent2
import injection.AuthenticationInjector
import kotlinx.coroutines.launch

class TencentAuthentication : AuthenticationCore() {

    lateinit var login: TencentAuthCallback

    override fun load(context: Any) {
        // context must be a Context, or the cast throws.
        initialize(context as Context)
    }

    override fun initialize(arg: Context) {
        super.initialize(arg)

        // login is lateinit and only set by this injection, so startSignIn before initialize
        // throws UninitializedPropertyAccessException.
        AuthenticationInjector.get().setup(FelisComponent2.instance)
            .inject(this)

    }

    override suspend fun signIn(activity: Activity) {
        // Only initialises the SDK; the login itself runs in startSignIn.
        YSDKApi.init()
    }

    override fun startSignIn(activity: Activity) {
        scope.launch {
            runCatching {
                login.authenticate(activity)
            }.onSuccess { authInfo ->
                onSignInSucceeded(authInfo)
            }.onFailure { e ->
                onSignInFailed(e as? AuthenticationException ?: throw e)
            }
        }
    }

    override fun signOut(activity: Activity, signOutSuccess: () -> Unit) {
        scope.launch {
            // Logout errors are swallowed so signOutSuccess always runs.
            try {
                YSDKApi.logout()
            } catch (ignored: Throwable) {
            }

            signOutSuccess.invoke()
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        YSDKApi.onActivityResult(requestCode, resultCode, data)
    }
}
