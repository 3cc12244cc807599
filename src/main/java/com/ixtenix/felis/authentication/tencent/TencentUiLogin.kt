/*
 * Suspends until the YSDK UI login reports an outcome and turns that outcome into an
 * AuthenticationInfo or an AuthenticationException. It builds a privacy-link map from string
 * resources and a login config offering QQ and WX, then starts loginWithUi with a LoginCallback
 * that holds the continuation. Each callback resumes only while the continuation is active, so the
 * first outcome wins and later callbacks or a cancelled caller are ignored. A kick-out also
 * restarts the UI login with the same config and activity.
 */
package com.ixtenix.felis.authentication.tencent

import android.app.Activity
import com.ixtenix.felis.authentication.AuthenticationException
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.framework.common.ePlatform
import com.tencent.ysdk.framework.login.IYsdkLoginCallback
import com.tencent.ysdk.framework.login.IYsdkLoginController
import com.tencent.ysdk.framework.login.YsdkLoginConfig
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet
import com.tencent.ysdk.module.user.UserLoginRet
import authentication.info.AuthenticationInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @Desc 带UI界面登录
 */
class TencentUiLogin : TencentAuthCallback {

    /**
     * No cancellation handler is registered, so cancelling the caller leaves the YSDK UI running;
     * its later callbacks find the continuation inactive and skip resuming.
     */
    override suspend fun authenticate(activity: Activity): AuthenticationInfo  = suspendCancellableCoroutine { continuation ->

        val privacyInfo = hashMapOf<String, String>()
        privacyInfo[activity.getString(R.string.fls_tencent_privacy_text)] = activity.getString(R.string.fls_tencent_privacy_url)
        privacyInfo[activity.getString(R.string.fls_tencent_children_privacy_text)] = activity.getString(R.string.fls_tencent_children_privacy_url)
        privacyInfo[activity.getString(R.string.fls_tencent_user_agreement_text)] = activity.getString(R.string.fls_tencent_user_agreement_url)
        privacyInfo[activity.getString(R.string.fls_tencent_third_share_list_text)] = activity.getString(R.string.fls_tencent_third_share_list_url)

        // A close button is shown, so the user can end the flow, which arrives as
        // onYsdkLoginUiClose and becomes CODE_USER_CANCEL.
        val ysdkLoginConfig = YsdkLoginConfig.Builder()
            .configYsdkAutoLogin(true)
            .configSkipYsdkZenvaRio(false)
            .configYsdkZenvaRioDialog(true)
            .configLoginPlatform(ePlatform.QQ, ePlatform.WX)
            .configShowCloseButton(true)
            .configShowLoginFailToast(true)
            .configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.DEFAULT)
            .configPrivacyInfo(privacyInfo)
            .create()

        // The callback keeps the config and activity so a kick-out can start the same login again.
        val controller = LoginCallback(continuation, this, ysdkLoginConfig, activity)
        loginWithUi(ysdkLoginConfig, controller, activity)
    }

    /**
     * This is public so LoginCallback can call it again after a kick-out.
     */
    fun loginWithUi(config: YsdkLoginConfig, controller: IYsdkLoginCallback, activity: Activity) {
        YSDKApi.loginWithUi(config, activity, controller)
    }

    class LoginCallback(
        private val continuation: CancellableContinuation<AuthenticationInfo>,
        private val uiLogin: TencentUiLogin,
        private val config: YsdkLoginConfig,
        private val activity: Activity
    ) : IYsdkLoginCallback {

        override fun onYsdkLoginFail(userLoginRet: UserLoginRet): Boolean {
            // For error code 18 the YSDK session is logged out before the failure is reported.
            if (userLoginRet.errorCode == 18) {
                YSDKApi.logout()
            }

            if (continuation.isActive) {
                // Every SDK failure maps to CODE_UNKNOWN_ERROR. The SDK's code and message survive
                // only in the text.
                continuation.resumeWithException(
                    AuthenticationException(
                        errorCode = AuthenticationException.CODE_UNKNOWN_ERROR,
                        errorMessage = "Tencent loginFail code: ${userLoginRet.errorCode}  Msg: ${userLoginRet.msg}"
                    )
                )
            }

            // The SDK receives false for every failure, whatever the code.
            return false
        }

        override fun onYsdkLoginKickOut(ret: UserLoginRet) {
            // 即便被踢下线，仍然会尝试重新登录
            uiLogin.loginWithUi(config, this, activity)

            // The caller still fails with CODE_ILLEGAL_RESULT. The restarted login reuses this
            // callback, whose continuation is then no longer active, so its outcome reaches no
            // waiting caller.
            if (continuation.isActive) {
                continuation.resumeWithException(
                    AuthenticationException(
                        errorCode = AuthenticationException.CODE_ILLEGAL_RESULT,
                        errorMessage = "Tencent LoginKickOut code: ${ret.errorCode} Msg: ${ret.msg}"
                    )
                )
            }
        }

        /**
         * Anti-addiction limits are ignored here and never resume the continuation.
         */
        override fun onZenvaRioLoginLimit(ret: AntiAddictRet) {
        }

        override fun onZenvaRioTimeLimit(ret: AntiAddictRet) {
        }

        override fun onYsdkLoginSuccess(userLoginRet: UserLoginRet, controller: IYsdkLoginController) {
            // The game login success is acknowledged to the SDK even when no caller is still
            // waiting.
            controller.onGameLoginSuccess()
            // 登录成功
            if (continuation.isActive) {
                // open_id becomes the authentication id and nick_name the display name.
                val authInfo = AuthenticationInfo(
                    authenticationId = userLoginRet.open_id,
                    displayName = userLoginRet.nick_name
                )
                continuation.resume(authInfo)
            }

        }

        override fun onYsdkLoginUiClose(userLoginRet: UserLoginRet) {
            // 用户关闭登录界面，登录流程提前结束
            if (continuation.isActive) {
                // The type defaults to MANUAL, so a closed login box reads as a manual cancel.
                continuation.resumeWithException(
                    AuthenticationException(
                        errorCode = AuthenticationException.CODE_USER_CANCEL,
                        errorMessage = "Tencent the user manually closes the login box"
                    )
                )
            }
        }
    }
}
