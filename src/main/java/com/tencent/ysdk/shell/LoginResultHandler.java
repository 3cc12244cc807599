/*
 * Turns a user login result into cloud-environment game events. handleLoginResult drops null
 * results and non-cloud environments, then reports the login callback. For QQ, WX or Phone
 * platforms with login type 0, it also sends a LoginResultEvent built from the result. Both events
 * go out as JSON through CloudConfig.sendGameEvent, and one lazily created instance is shared.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginResultHandler {
    private static final String TAG = "YSDK_CG_LOGIN";

    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile LoginResultHandler instance;

    public static LoginResultHandler getInstance() {
        if (instance == null) {
            synchronized (LoginResultHandler.class) {
                if (instance == null) {
                    instance = new LoginResultHandler();
                }
            }
        }
        return instance;
    }

    private LoginResultHandler() {

    }

    /**
     * Maps the numeric platform to the channel label placed in the event; any other value yields
     * "known".
     */
    private String platformName(int platform) {
        if (platform == ePlatform.QQ.val()) {
            return "qq";
        } else if (platform == ePlatform.WX.val()) {
            return "wx";
        } else if (platform == ePlatform.Phone.val()) {
            return "phone";
        } else {
            return "known";
        }
    }

    public void handleLoginResult(UserLoginRet ret) {
        YLog.info(TAG, "handleLoginResult");
        if (ret == null) {
            YLog.error(TAG, "loginRet is null");
            return;
        }

        if (!CloudConfig.getInstance().isCloudEnv()) {
            YLog.info(TAG, "is not cloudEnv");
            return;
        }

        // Runs before the platform check, so every non-null result in a cloud environment is
        // reported, whatever its platform.
        reportLoginCallback(ret);

        YLog.info(TAG, "platform= " + ret.platform);
        if (ret.platform == ePlatform.QQ.val()
                || ret.platform == ePlatform.WX.val()
                || ret.platform == ePlatform.Phone.val()
                ) {
            handleLoginResultInner(ret);
        }

    }

    private void handleLoginResultInner(UserLoginRet ret) {

        // Only login type 0 produces a result event; other types are logged and skipped.
        if (ret.getLoginType() != 0) {
            YLog.info(TAG, "handleLoginResultInner loginType= " + ret.getLoginType());
            return;
        }

        LoginResultEvent.LoginResultBuilder build = new LoginResultEvent.LoginResultBuilder();
        // Success means ret.ret == 0, while the error code sent is taken from ret.flag.
        GameEvent event = build.setLoginSucc(ret.ret == 0)
                .setGameOpenId(ret.open_id).setLoginChannel(platformName(ret.platform))
                .setErrCode(ret.flag).setErrMsg(ret.msg)
                .build();

        CloudConfig.getInstance().sendGameEvent(event.toJson());
    }


    /**
     * 上报登录回调信息
     *
     * @param ret
     */
    public void reportLoginCallback(UserLoginRet ret) {
        // Any exception is caught and logged, so a reporting failure does not propagate back into
        // handleLoginResult.
        try {
            LoginCallbackResultEvent.Builder build = new LoginCallbackResultEvent.Builder();
            GameEvent event = build.setGameOpenId(ret.open_id).build();
            CloudConfig.getInstance().sendGameEvent(event.toJson());
            LoginCallbackReporter.report("UserModuleLoginCallback", CloudConfig.getInstance().getAppInfo().getPlatform());
        } catch (Exception e) {
            YLog.error(TAG, "reportLoginCallbackResult fail " + e.getMessage());
        }
    }


}
