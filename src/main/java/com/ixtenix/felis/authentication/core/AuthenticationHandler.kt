/*
 * Abstract base for sign-in handlers, with a plain sign-in, one that runs a callback on success,
 * and a suspending one that can throw AuthenticationException.
 */
package com.ixtenix.felis.authentication.core

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.ixtenix.felis.authentication.AuthenticationException

abstract class AuthenticationHandler {

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    open fun isSupported(activity: Activity): Boolean {
        return false
    }

    abstract fun signInThen(activity: Activity, onSuccess: () -> Unit)

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun signIn(activity: Activity)

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @Throws(AuthenticationException::class)
    abstract suspend fun awaitSignIn(activity: Activity)
}
