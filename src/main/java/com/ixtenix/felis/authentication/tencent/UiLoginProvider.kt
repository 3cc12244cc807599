/*
 * Signs a user in through the YSDK login UI and turns its callbacks into one suspending call.
 * login builds a privacy-link map and a login config from the activity's string resources, makes
 * one callback object, and hands both to loginWithUi, then stays suspended until a callback
 * resumes it. Success resumes with the open ID and nickname. Failure, kick-out and a closed UI
 * each resume with an AuthenticationException with its own code. Every resume is guarded by
 * isActive, so only the first outcome reaches the caller.
 */
package com.ixtenix.felis.authentication.tencent

import android.app.Activity
import app.auth.AuthenticationInfo
import com.ixtenix.felis.authentication.AuthenticationException
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.framework.common.ePlatform
import com.tencent.ysdk.framework.login.IYsdkLoginCallback
import com.tencent.ysdk.framework.login.IYsdkLoginController
import com.tencent.ysdk.framework.login.YsdkLoginConfig
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import com.tencent.ysdk.module.user.UserLoginRet
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class UiLoginProvider : LoginProvider {
    /**
     * The coroutine stays suspended until one of the callback methods below resumes it, since none
     * of the work here returns a value directly.
     */
    override suspend fun login(activity: Activity): AuthenticationInfo =
        suspendCancellableCoroutine { continuation ->
            val privacyMap: HashMap<String, String> = hashMapOf(
                activity.getString(R.string.fls_tencent_privacy_text) to activity.getString(R.string.fls_tencent_privacy_url),
                activity.getString(R.string.fls_tencent_children_privacy_text) to activity.getString(R.string.fls_tencent_children_privacy_url),
                activity.getString(R.string.fls_tencent_user_agreement_text) to activity.getString(R.string.fls_tencent_user_agreement_url),
                activity.getString(R.string.fls_tencent_third_share_list_text) to activity.getString(R.string.fls_tencent_third_share_list_url)
            )
            // Allows only QQ and WX as login platforms and turns on auto-login; the other flags
            // are passed to the SDK exactly as set.
            val config =
                YsdkLoginConfig
                    .Builder()
                    .configYsdkAutoLogin(true)
                    .configSkipYsdkZenvaRio(false)
                    .configYsdkZenvaRioDialog(true)
                    .configLoginPlatform(ePlatform.QQ, ePlatform.WX)
                    .configShowCloseButton(true)
                    .configShowLoginFailToast(true)
                    .configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.DEFAULT)
                    .configPrivacyInfo(privacyMap)
                    .create()

            val callback = object : IYsdkLoginCallback {
                override fun onZenvaRioLoginLimit(antiAddictRet: AntiAddictRet) {

                }

                override fun onZenvaRioTimeLimit(antiAddictRet: AntiAddictRet) {

                }

                // When the error code is 18, the SDK session is logged out before the pending
                // sign-in fails with an unknown-error code.
                override fun onYsdkLoginFail(userLoginRet: UserLoginRet): Boolean {
                    if (userLoginRet.errorCode == 18) {
                        YSDKApi.logout()
                    }
                    // Resuming a continuation that has already been resumed throws, and a
                    // cancelled caller wants no result, so each resume checks isActive first.
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            AuthenticationException(
                                AuthenticationException.CODE_UNKNOWN_ERROR,
                                "Tencent loginFail code: ${userLoginRet.errorCode}  Msg: ${userLoginRet.msg}"
                            )
                        )
                    }

                    return false
                }

                // Passing this keeps the same callback, so any later result from the reopened UI
                // lands here after the continuation is already finished and is dropped by the
                // isActive checks.
                override fun onYsdkLoginKickOut(userLoginRet: UserLoginRet) {
                    // Shows the login UI again before failing the pending sign-in
                    loginWithUi(config, this, activity)

                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            AuthenticationException(
                                AuthenticationException.CODE_ILLEGAL_RESULT,
                                "Tencent LoginKickOut code: ${userLoginRet.errorCode} Msg: ${userLoginRet.msg}"
                            )
                        )
                    }
                }

                override fun onYsdkLoginSuccess(userLoginRet: UserLoginRet, controller: IYsdkLoginController) {
                    // The SDK is told about the game login even when the caller has been
                    // cancelled, because this call comes before the isActive check.
                    controller.onGameLoginSuccess()
                    if (continuation.isActive) {
                        continuation.resume(
                            AuthenticationInfo(userLoginRet.open_id, userLoginRet.nick_name)
                        )
                    }
                }

                // Closing the login box is reported as a user cancel, so callers can tell it apart
                // from an SDK failure.
                override fun onYsdkLoginUiClose(userLoginRet: UserLoginRet) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            AuthenticationException(
                                AuthenticationException.CODE_USER_CANCEL,
                                "Tencent the user manually closes the login box"
                            )
                        )
                    }
                }
            }
            loginWithUi(config, callback, activity)
        }

    /**
     * Used both for the first launch and for relaunching after a kick-out, so both paths hand the
     * SDK the same config and callback.
     */
    fun loginWithUi(
        config: YsdkLoginConfig,
        callback: IYsdkLoginCallback,
        activity: Activity
    ) {
        YSDKApi.loginWithUi(config, activity, callback)
    }
}
