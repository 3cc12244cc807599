/*
 * Base class for sign-in providers: subclasses supply suspend initialization, start sign-in and
 * sign-out that reports completion through a callback. Support is denied by default.
 */
package com.ixtenix.felis.authentication.core

import android.app.Activity

/**
 * 认证提供者
 * （提供SDK支持的基本功能，如登陆、登出）
 */
abstract class AuthenticationProvider {

    abstract suspend fun initialize(activity: Activity)

    open fun isSupported(activity: Activity): Boolean {
        return false
    }

    abstract fun startSignIn(activity: Activity)

    abstract fun signOut(activity: Activity, signOutSuccess: () -> Unit)
}
