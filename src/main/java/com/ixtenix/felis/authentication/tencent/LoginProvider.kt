/*
 * Defines a suspending sign-in that runs against an Activity and reports failure as an
 * AuthenticationException.
 */
package com.ixtenix.felis.authentication.tencent

import android.app.Activity
import app.auth.AuthenticationInfo
import com.ixtenix.felis.authentication.AuthenticationException

interface LoginProvider {
    @Throws(AuthenticationException::class)
    suspend fun login(activity: Activity): AuthenticationInfo
}
