/*
 * Routes login requests for the QQ, WX, Guest and Phone platforms and the cloud path to their
 * managers, maps each manager's result flag into one shared flag set, and hands login, wakeup and
 * relation results to the game on a Handler looper. onPrepare creates the handler, registers one
 * inner listener per manager and picks the starting loginPlatform from stored records; each inner
 * listener maps the raw flag, may update loginPlatform, and ends in sendLoginResult or one of the
 * message senders. handleIntent reads a launch intent, records the wakeup platform and a loginType
 * that onResume consumes once before resetting it to 103004. Any path that reaches
 * handler.sendMessage needs onPrepare to have run first. Automatic login is tried when
 * setUserListener is called and runs at most once per instance.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.YSDKLoginManager;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.framework.UserAvatarCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the user-facing API; every public entry point either calls a platform manager
 * directly or waits for that manager to call back through the inner listeners registered in
 * onPrepare.
 */
public class UserModule extends BaseModuleImpl implements UserModuleApi {
    /**
     * Listener set by the game. When it is null, login, wakeup and relation notifications fall
     * back to UserNativeListener. Setting it is also what triggers autoLoginByYsdk.
     */
    private UserListener userListener = null;
    /**
     * Set only by loginWithUi. While non-null it replaces userListener for login notifications,
     * but wakeup and relation notifications still go to userListener.
     */
    private LoginCallbackListener loginListener;
    /**
     * Null until loginWithUi runs. After that, a config whose isAutoLogin is false stops
     * autoLoginByYsdk.
     */
    private YsdkLoginConfig loginConfig;
    /**
     * Created in onPrepare on looper 0 from AppContext. Every message sender posts to it, so none
     * of them may run before onPrepare.
     */
    private Handler handler = null;
    /**
     * Guards autoLoginByYsdk so YSDKApi.autoLogin is issued at most once per instance.
     */
    private boolean autoLoginDone;

    /**
     * Written only while it is still null, by handleIntent or getFirstPlatform. Once it is set it
     * stays unchanged.
     */
    private ePlatform firstPlatform;
    private ePlatform wakeupPlatform;// 唤醒登录平台
    /**
     * Starts as None, is chosen in onPrepare from stored records, and is then overwritten by
     * loginWithPlatform, by successful platform listeners and by sendLoginResult from
     * ret.platform. It decides which manager loginWithLocalRecord and getLoginInfo use.
     */
    private ePlatform loginPlatform; // 用户主动登录、自动登录、拉起登录 使用的登录平台

    /**
     * Holds one of 103001 to 103004. handleIntent writes it; onResume acts on 103002 and then
     * resets it to 103004.
     */
    private int loginType;//登录方式

    public UserModule() {
        moduleName = "user";

        autoLoginDone = false;
        loginPlatform = ePlatform.None;
        wakeupPlatform = ePlatform.None;
        loginType = 103001;
    }

    /**
     * Replaces null with None on read. Calling this before handleIntent therefore fixes
     * firstPlatform at None, because handleIntent assigns it only while it is null.
     */
    @Override
    public ePlatform getFirstPlatform() {
        if (null == firstPlatform) {
            firstPlatform = ePlatform.None;
        }
        return firstPlatform;
    }


    @Override
    public void handleIntent(Intent intent) {
        YLog.info("YSDK_DOCTOR", "handleIntent");
        // A launch with no intent or no extras counts as a plain local launch. loginType 103004
        // makes the next onResume only reset the value.
        if (intent == null || intent.getExtras() == null) {
            YLog.info("YSDK.UserModule", "not start from special platform, local login");
            YLog.info("YSDK_LOGIN_CORE", "local login");
            if (firstPlatform == null) {
                firstPlatform = ePlatform.None;
            }
            loginType = 103004;
            return;
        }

        YLog.dumpIntent("YSDK_DOCTOR", intent);

        // The QQ manager gets the intent first. The WX manager is asked only when QQ returns null,
        // so QQ wins an intent both of them could claim.
        WakeupRet ret = QqLoginManager.getInstance().handleIntent(intent);
        if (null == ret) {
            YLog.info("YSDK.UserModule", "qq login handle intent is null");
            ret = WxLoginManager.getInstance().handleIntent(intent);
        }

        if (null == ret) {
            YLog.debug("YSDK.UserModule", "wx handleIntent ret is null");
            if (firstPlatform == null) {
                firstPlatform = ePlatform.None;
            }
            YLog.info("YSDK_LOGIN_CORE", "qq wx not handle intent");// qq wx 都没有处理
            loginType = 103004;
            return;
        }

        YLog.info("YSDK.UserModule", ret.toString());
        // The wakeup platform comes from the platform value in the wakeup result, whichever
        // manager produced it.
        wakeupPlatform = ePlatform.getEnum(ret.platform);
        if (null == firstPlatform) {
            firstPlatform = wakeupPlatform;
        }

        // flags other than 103004 and 103002 are resolved again from the local and launch records
        int loginType = ret.flag;
        if (103004 != loginType && 103002 != loginType) {
            // Example: ret.flag is 103001, loginPlatform is None and wakeupPlatform is WX with a
            // non-empty launch open_id. Only the launch record is valid, so resolveLoginFlag
            // returns 103002.
            loginType = resolveLoginFlag();
            ret.flag = loginType;
        }
        // sendWakeupMessage maps ret.flag again (for example 103002 becomes 3302) before posting
        // it, while the local loginType keeps the unmapped 103xxx value that is stored below.
        sendWakeupMessage(ret);

        // The local variable shadows the field, so this is the only place the resolved value
        // reaches the field that onResume reads.
        this.loginType = loginType;
        YLog.info("YSDK_LOGIN_CORE", "login from special platform " + wakeupPlatform.name() +
                " , loginType " + this.loginType);

        YLog.info("YSDK.UserModule", "mWakeUpLoginType:" + this.loginType);
    }

    /**
     * Sent through sendLoginResult like any other login result, so it reaches both the handler and
     * the LoginManager listeners.
     */
    private void sendWxSandboxError() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 5002;
        ret.msg = "wx login is not support in sandbox";
        sendLoginResult(ret);
    }

    private void sendSandboxError() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 5001;
        ret.msg = "sandbox login info not found";
        sendLoginResult(ret);
    }

    /**
     * Starts a login on the given platform; sandbox, unsupported platform and cloud game cases are handled first.
     */
    @Override
    public void loginWithPlatform(ePlatform platform) {

        // Click listeners run before any check, so they fire even when the request is rejected or
        // ignored below.
        notifyLoginClickListeners();
        // In the sandbox, a WX login is always refused with flag 5002, after a 303 report that
        // carries the sandbox package name.
        if (platform.val() == ePlatform.WX.val() && SandboxConfig.isReady()) {
            Map params = new HashMap<>();
            params.put("packageName", SandboxConfig.getExtraKeyOne());
            SandboxManager.getInstance().report(303, params);
            sendWxSandboxError();
            return;
        }

        // Compares the raw platform value with 1. In the sandbox that platform is refused with
        // flag 5001 unless CloudConfig reports login support for it.
        if (platform.val() == 1 && SandboxConfig.isReady()) {
            boolean isSupport = CloudConfig.getInstance().isLoginSupported(platform.val());
            if (!isSupport) {
                SandboxManager.getInstance().report(401, null);
                sendSandboxError();
                return;
            }
        }

        // A platform that PlatformChecker marks unsupported ends here with flag 10001, before any
        // manager is called.
        if (PlatformChecker.getInstance().isUnsupported(platform)) {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 10001;
            ret.msg = "not support this platform " + platform.pfStr();
            sendLoginResult(ret);
            return;
        }

        // When cloud launch info is valid, CloudConfig takes the login for every platform and
        // loginPlatform is not changed here; the result comes back through CloudUserListener.
        // Phone is checked before the cloud-environment interception below, so a Phone login is
        // never intercepted.
        if (CloudConfig.getInstance().isCloudLaunchInfoValid()) {
            CloudConfig.getInstance().login(platform);
        } else if (platform == ePlatform.Phone) {
            PhoneLoginManager.getInstance().login();
            loginPlatform = platform;
        } else if (!CloudConfig.getInstance().isCloudEnv() || !CloudConfig.getInstance().interceptLogin(platform)) {
            if (platform == ePlatform.QQ) {
                QqLoginManager.getInstance().login();
                loginPlatform = platform;
            } else if (platform == ePlatform.WX) {
                WxLoginManager.getInstance().login();
                loginPlatform = platform;
            } else if (platform == ePlatform.Guest) {
                GuestLoginManager.getInstance().login();
                loginPlatform = platform;
            } else {
                // Any other platform value is only logged. No login result is sent, so the caller
                // gets no callback.
                YLog.info("YSDK.UserModule", "bad platform id");
            }
        }
    }

    @Override
    public void loginByLocalRecord() {
        loginWithLocalRecord(false);
    }

    @Override
    public boolean loginByRecord(boolean autoLogin) {
        if (autoLogin) {
            loginFromRecord();
        } else {
            loginWithLocalRecord(false);
        }
        loginType = 103004;
        return true;
    }

    /**
     * Picks the manager from loginPlatform, the last stored or used platform, while
     * loginFromRecord picks from wakeupPlatform. For Guest it only logs and sends no result. For
     * an unknown platform it reports failure with flag 3100.
     */
    private void loginWithLocalRecord(boolean isAuto) {
        YLog.debug("YSDK_DOCTOR", "loginWithLocalRecord is auto：" + isAuto);
        boolean cloudLaunchInfoValid = CloudConfig.getInstance().isCloudLaunchInfoValid();
        YLog.info("YSDK.UserModule",
                "loginWithLocalRecord " + loginPlatform.pfStr() + " , cloudLaunchInfoValid= " + cloudLaunchInfoValid);
        // The cloud record takes precedence and returns before the platform branches run.
        if (cloudLaunchInfoValid) {
            YLog.info("YSDK.UserModule", "loginWithLocalRecord isCloudLaunchInfoValid true");
            CloudConfig.getInstance().setupCGLoginInfo();
            CloudConfig.getInstance().loginWithRecord(isAuto);
            return;
        }

        if (loginPlatform == ePlatform.QQ) {
            QqLoginManager.getInstance().loginWithRecord(isAuto);
        } else if (loginPlatform == ePlatform.WX) {
            WxLoginManager.getInstance().loginWithRecord(isAuto);
        } else if (loginPlatform == ePlatform.Guest) {
            YLog.info("YSDK_LOGIN_GUEST", "last login platform guest");
            YLog.info("YSDK_DOCTOR", "loginWithLocalRecord，current login platform is guest");
        } else if (loginPlatform == ePlatform.Phone) {
            PhoneLoginManager.getInstance().loginWithRecord(isAuto);
        } else {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "loginWithLocalRecord use bad login platform ";
            sendLoginResult(ret);
        }
    }

    /**
     * Besides the cloud path, only a WX wakeup is resumed from its record. Every other wakeup
     * platform, QQ included, gets ret 1 and flag 3100 with no message.
     */
    private void loginFromRecord() {
        if (CloudConfig.getInstance().isCloudLaunchInfoValid()) {
            CloudConfig.getInstance().loginFromRecord();
            return;
        }

        if (wakeupPlatform == ePlatform.WX) {
            YLog.info("YSDK_LOGIN_CORE", "wx login with record");
            WxLoginManager.getInstance().loginFromRecord();
            return;
        }

        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 3100;
        sendLoginResult(ret);
    }

    @Override
    public void logout() {
        YLog.info("YSDK.UserModule", "logout");
        WxLoginManager.getInstance().logout();
        QqLoginManager.getInstance().logout();
        GuestLoginManager.getInstance().logout();

        CloudConfig.getInstance().logout();
        PhoneLoginManager.getInstance().logout();

        UserLoginRet ret = new UserLoginRet();
        ret.setLoginType(3);
        ret.ret = 1;
        ret.flag = 3100;
        ret.msg = "user logout";

        dispatchLoginToListeners(ret);

    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        YLog.info("YSDK.UserModule", "UserModule init start");
        // The handler is built before the manager listeners are registered, because every listener
        // callback ends in handler.sendMessage.
        Looper looper = AppContext.getInstance().getLooper(0);
        handler = new UserHandler(looper);
        QqLoginManager.getInstance().setUserListener(new QqUserListener());
        WxLoginManager.getInstance().setUserListener(new WxUserListener());
        GuestLoginManager.getInstance().setUserListener(new GuestUserListener());
        CloudConfig.getInstance().setUserListener(new CloudUserListener());
        PhoneLoginManager.getInstance().setUserListener(new PhoneUserListener());

        UserLoginRet qqRet = QqLoginManager.getInstance().getLocalLoginRet();
        UserLoginRet wxRet = WxLoginManager.getInstance().getLocalLoginRet();
        BaseRet phoneRet = PhoneLoginManager.getInstance().getLoginRet();

        // QQ alone valid gives QQ, WX alone gives WX, both give the one with the larger
        // update_timestamp, and neither falls back to Phone if its record has ret 0. Example: QQ
        // at 200 and WX at 100 gives QQ; equal timestamps give WX. Otherwise loginPlatform stays
        // None, and Guest is never chosen here.
        if (qqRet.ret == 0 && wxRet.ret != 0) {
            loginPlatform = ePlatform.QQ;
        } else if (qqRet.ret != 0 && wxRet.ret == 0) {
            loginPlatform = ePlatform.WX;
        } else if (qqRet.ret == 0 && wxRet.ret == 0) {
            if (qqRet.update_timestamp > wxRet.update_timestamp) {
                loginPlatform = ePlatform.QQ;
            } else {
                loginPlatform = ePlatform.WX;
            }
        } else if (phoneRet.ret == 0) {
            loginPlatform = ePlatform.Phone;
        }

        YLog.info("YSDK.UserModule", "mLoginPlatform= " + loginPlatform.pfStr());
        YLog.info("YSDK.UserModule", "UserModule init end：" + loginPlatform.platformStr());
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the QQ manager and CloudConfig receive every activity result, whether or not the
        // first one handled it. The WX manager is not consulted.
        if (AppContext.getInstance().isIntentLogEnabled()) {
            YLog.dumpIntent("YSDK_DOCTOR", data);
        }
        boolean handleQq = QqLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        YLog.info("YSDK_DOCTOR", "QQLogin onActivityResult:" + handleQq);

        boolean handleCloud = CloudConfig.getInstance().onActivityResult(requestCode, resultCode, data);
        YLog.info("YSDK_DOCTOR", "QQLogin onActivityResult:" + handleCloud);
    }

    @Override
    public void onResume(Activity activity) {
        YLog.info("YSDK_DOCTOR", "onResume:" + loginType);
        YLog.info("YSDK_LOGIN_CORE", "onResume login type " + loginType);

        if (103002 == loginType) {
            loginFromRecord();
        }

        loginType = 103004;
    }

    @Override
    public UserLoginRet getLoginInfo() {
        if (CloudConfig.getInstance().userCloudLoginRecord()) {
            UserLoginRet ret = CloudConfig.getInstance().getLoginRet();
            ret.flag = mapCloudFlag(ret.flag);
            return ret;
        } else {
            if (loginPlatform == ePlatform.QQ) {
                UserLoginRet ret = QqLoginManager.getInstance().getLocalLoginRet();
                ret.flag = mapQqFlag(ret.flag);
                return ret;
            } else if (loginPlatform == ePlatform.WX) {
                UserLoginRet ret = WxLoginManager.getInstance().getLocalLoginRet();
                ret.flag = mapWxFlag(ret.flag);
                return ret;
            } else if (loginPlatform == ePlatform.Guest) {
                UserLoginRet ret = GuestLoginManager.getInstance().getLoginRet();
                ret.flag = mapGuestFlag(ret.flag);
                return ret;
            } else if (loginPlatform == ePlatform.Phone) {
                return PhoneLoginManager.getInstance().getLoginRet();
            } else {
                YLog.info("YSDK.UserModule", "login platform is null");

                UserLoginRet ret = new UserLoginRet();
                ret.ret = 1;
                ret.flag = 3100;
                return ret;
            }
        }
    }

    @Override
    public String getRegChannel() {
        return getLoginInfo().getRegChannel();
    }

    @Override
    public ePlatform getLoginPlatform() {
        return loginPlatform;
    }

    @Override
    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        YLog.info("YSDK.UserModule", "queryUserInfo");
        if (platform == ePlatform.QQ) {
            QqLoginManager.getInstance().queryUserInfo(listener);
        } else if (platform == ePlatform.WX) {
            WxLoginManager.getInstance().queryUserInfo(listener);
        }
    }

    @Override
    public void setUserListener(UserListener userListener) {
        YLog.info("YSDK_DOCTOR", "OK-setUserListener");
        this.userListener = userListener;
        autoLoginByYsdk();

        YLog.info("YSDK.UserModule", "mUserListener = " + this.userListener.toString());
    }

    @Override
    public void loginWithUi(@NonNull YsdkLoginConfig loginConfig, Activity activity, @NonNull IYsdkLoginCallback ysdkLoginCallback) {
        this.loginConfig = loginConfig;

        String couponViewShownActivity = loginConfig.getCouponViewShownInActivityClassName();
        // A null or empty class name leaves any coupon activity set earlier unchanged.
        if (!TextUtils.isEmpty(couponViewShownActivity)) {
            AppContext.getInstance().setCouponViewShownActivity(couponViewShownActivity);
        }
        YLog.info("YSDK_LOGIN", "loginWithUi activity= " + activity.toString());
        // 创建Controller对象
        LoginController controller = new LoginController();
        YLog.info("YSDK_LOGIN", "controller= " + controller);
        // 创建并注册登录监听
        loginListener = new UiLoginListener(this.loginConfig, ysdkLoginCallback, controller);
        ZenvaRioManager.getInstance().registerLoginListener(loginListener);

        YSDKLoginManager.getInstance().showLoginUi(loginConfig, activity, controller);
    }

    @Override
    public void autoLogin() {
        if (ConfigReader.getBoolean("YSDK_AUTO_LOGIN_SWITCH", true)) {
            loginWithLocalRecord(true);
        } else {
            YLog.info("YSDK.UserModule", "ysdk auto login has been closed!");
        }
    }

    /**
     * Each early return leaves autoLoginDone false, so a later setUserListener call can try again.
     * The flag is set only after YSDKApi.autoLogin has been issued with a listener present.
     */
    private void autoLoginByYsdk() {
        if (autoLoginDone) {
            return;
        }

        if (!AppContext.getInstance().isAutoLoginEnabled() || !AppContext.getInstance().isAutoLoginReady()) {
            return;
        }

        if (null != loginConfig && !loginConfig.isAutoLogin()) {
            return;
        }

        if (null != userListener) {
            YLog.info("YSDK_LOGIN", "autologinByYSDK");
            YSDKApi.autoLogin();
            autoLoginDone = true;
        }
    }

    /**
     * Returns 103001 straight away when neither platform is known. A record counts as valid only
     * when it exists and its open_id is non-empty.
     */
    private int resolveLoginFlag() {
        if (ePlatform.None == loginPlatform && ePlatform.None == wakeupPlatform) {
            return 103001;
        }

        UserLoginRet localRet = null;
        UserLoginRet wakeupRet = null;
        // Only QQ and WX have these records. The local record follows the login platform and the
        // launch record follows the wakeup platform; for any other platform the record stays null.
        if (ePlatform.QQ == loginPlatform) {
            localRet = QqLoginManager.getInstance().getLocalLoginRet();
        } else if (ePlatform.WX == loginPlatform) {
            localRet = WxLoginManager.getInstance().getLocalLoginRet();
        }
        if (ePlatform.QQ == wakeupPlatform) {
            wakeupRet = QqLoginManager.getInstance().getLaunchLoginRet();
        } else if (ePlatform.WX == wakeupPlatform) {
            wakeupRet = WxLoginManager.getInstance().getLaunchLoginRet();
        }

        boolean localVaild = (null != localRet && !StringUtils.isEmpty(localRet.open_id));
        boolean launchVaild = (null != wakeupRet && !StringUtils.isEmpty(wakeupRet.open_id));
        boolean sameUser = false;

        if (localVaild && launchVaild) {
            // The open_ids must match exactly. sameUser can be true only when both records are
            // valid.
            if (localRet.open_id.equals(wakeupRet.open_id)) {
                sameUser = true;
            }
        }

        YLog.info("YSDK.UserModule", "localVaild:" + localVaild + ";launchVaild:" + launchVaild +
                ";sameUser:" + sameUser);
        return resolveLoginType(localVaild, launchVaild, sameUser);
    }

    /**
     * Picks the login type from whether the local and the launch records are valid and belong to the same user.
     */
    private int resolveLoginType(boolean localVaild, boolean launchVaild, boolean sameUser) {
        int loginType;
        // Outcomes: both valid and same user gives 103002, both valid with different users gives
        // 103003, launch only gives 103002, local only gives 103004, and neither gives 103001.
        if (localVaild && launchVaild) {
            if (sameUser) {
                loginType = 103002;
            } else {
                loginType = 103003;
            }
        } else if (launchVaild) {
            loginType = 103002;
        } else if (localVaild) {
            loginType = 103004;
        } else {
            loginType = 103001;
        }

        return loginType;
    }

    /**
     * Flags 0, 102001 and 102002 count as success. Only mapWxFlag uses this.
     */
    private boolean isSuccessFlag(int flag) {
        if (flag == 0) {
            return true;
        } else if (flag == 102001) {
            return true;
        } else if (flag == 102002) {
            return true;
        }

        return false;
    }

    /**
     * Flags 102003 and 3100 are collapsed to 3100 by mapWxFlag.
     */
    private boolean isRetryFlag(int flag) {
        if (flag == 102003) {
            return true;
        } else if (flag == 3100) {
            return true;
        }

        return false;
    }

    /**
     * Checks run in order: success, then pass-through, then retry, then 2004 for everything else.
     * Examples: 102002 becomes 0, 2003 stays 2003, 102003 becomes 3100, 9999 becomes 2004. Used by
     * WxUserListener and by getLoginInfo.
     */
    public int mapWxFlag(int flag) {
        if (isSuccessFlag(flag)) {
            return 0;
        }

        if (isRecoverableFlag(flag)) {
            return flag;
        }

        if (isRetryFlag(flag)) {
            return 3100;
        }

        return 2004;
    }

    /**
     * These six flags pass through mapWxFlag unchanged.
     */
    private boolean isRecoverableFlag(int flag) {
        if (flag == 2000) {
            return true;
        } else if (flag == 2001) {
            return true;
        } else if (flag == 2002) {
            return true;
        } else if (flag == 2003) {
            return true;
        }else if (flag == 3101) {
            return true;
        } else if(flag == 3103){
            return  true;
        }

        return false;
    }

    /**
     * A null result is replaced by ret 1, flag -1 and loginPlatform is left alone. A non-null
     * result overwrites loginPlatform from ret.platform, failures included. The LoginManager
     * listeners run on the calling thread, while the game-facing notifyLogin runs later on the
     * handler's looper.
     */
    private void sendLoginResult(UserLoginRet ret) {
        if (ret == null) {
            ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = -1;
            ret.msg = "notify game login ret is null";
        } else {
            loginPlatform = ePlatform.getEnum(ret.platform);
        }

        YLog.debug("YSDK_LOGIN", "UserModule#OnLoginNotify>>>ret:" + ret.ret);
        Message message = new Message();
        message.what = 1;
        message.obj = ret;

        handler.sendMessage(message);

        dispatchLoginToListeners(ret);
    }

    /**
     * Maps the flag in place before posting. A null result is posted as it is.
     */
    private void sendWakeupMessage(WakeupRet wakeupRet) {
        if (wakeupRet != null) {
            wakeupRet.flag = mapWakeupFlag(wakeupRet.flag);
        }

        Message message = new Message();
        message.what = 2;
        message.obj = wakeupRet;

        handler.sendMessage(message);
    }

    private void dispatchLoginToListeners(UserLoginRet ret) {
        // The listener collection is fetched from LoginManager on each access. If it is null or
        // empty, nothing is dispatched.
        if (LoginManager.getLoginListeners() != null && LoginManager.getLoginListeners().size() > 0) {
            for (LoginListener listener : LoginManager.getLoginListeners()) {
                if (AppContext.getInstance().isListenerLogEnabled()) {
                    YLog.info("YSDK.UserModule", listener.getClass().toString());
                }

                listener.OnLoginNotify(ret);
            }
        }
    }

    /**
     * An exception from any click listener is caught and logged. It stops the remaining listeners
     * in this loop but never reaches loginWithPlatform.
     */
    private void notifyLoginClickListeners() {
        try {
            if (LoginManager.getClickLoginListeners() != null && !LoginManager.getClickLoginListeners().isEmpty()) {
                for (ClickLoginListener listener : LoginManager.getClickLoginListeners()) {
                    listener.onClickLogin();
                }
            }
        } catch (Exception e) {
            YLog.error("UserOnClickLoginListener", "notifyOnClickLoginListener e:" + e);
        }
    }

    /**
     * After posting, a successful result with info_type 1 also caches the first person's openId,
     * nickName and pictureMiddle. Any exception while reading that person is printed and ignored.
     */
    private void sendRelationMessage(UserRelationRet relationRet) {
        Message message = new Message();
        message.what = 3;
        message.obj = relationRet;
        handler.sendMessage(message);

        if ((0 == relationRet.ret) && (1 == relationRet.info_type)) {
            try {
                PersonInfo info = relationRet.persons.firstElement();
                UserAvatarCache.getInstance().updateUser(info.openId, info.nickName, info.pictureMiddle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the looper chosen in onPrepare: what 1 is login, 2 is wakeup and 3 is relation.
     * Other codes are ignored.
     */
    public class UserHandler extends Handler {

        public UserHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserLoginRet result = (UserLoginRet) msg.obj;
                    notifyLogin(result);
                    break;
                case 2:
                    WakeupRet wakeupRet = (WakeupRet) msg.obj;
                    notifyWakeup(wakeupRet);
                    break;
                case 3:
                    UserRelationRet relationRet = (UserRelationRet) msg.obj;
                    notifyRelation(relationRet);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 103002 and 103004 become 3302, 103003 becomes 3303, and every other value, 103001 included,
     * becomes 3301.
     */
    private int mapWakeupFlag(int flag) {
        YLog.log("mapWakeupRetFlag:" + flag);
        int ret = 3301;
        switch (flag) {
            case 103002:
            case 103004:
                ret = 3302;
                break;
            case 103003:
                ret = 3303;
                break;
            default:
                break;
        }
        YLog.log("mapWakeupRetFlag:" + ret);

        return ret;
    }

    /**
     * loginListener is not consulted here. Without userListener the native bridge is tried, and an
     * UnsatisfiedLinkError there is only logged.
     */
    private void notifyWakeup(WakeupRet wakeupRet) {
        YLog.debug("YSDK.UserModule", "notifyWakeupAsync start " + wakeupRet.toString());
        YsdkTips.printWakeupNotifyTips();
        YLog.info("YSDK_DOCTOR", "OK-notifyWakeupAsync");
        if (userListener != null) {
            userListener.OnWakeupNotify(wakeupRet);
            YLog.info("YSDK.UserModule", "mUserListener.OnWakeupNotify");
        } else {
            try {
                UserNativeListener.notifyWakeup(wakeupRet);
                YLog.info("YSDK.UserModule", "mUserListener.OnWakeupNotify");
            } catch (UnsatisfiedLinkError e) {
                YLog.debug("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        YLog.info("YSDK.UserModule", "notifyWakeupAsync finished");
    }

    @Override
    public void notifyLogin(UserLoginRet loginRet) {
        YLog.debug("YSDK.UserModule", "notifyLoginAsync start " + loginRet.toString());
        YLog.info("YSDK_DOCTOR", "OK-notifyGameLoginAsync");
        YsdkTips.printLoginNotifyTips();

        if (loginListener != null) {
            loginListener.OnLoginNotify(loginRet);
        } else if (userListener != null) {
            userListener.OnLoginNotify(loginRet);
            YLog.info("YSDK.UserModule", "mUserListener.OnLoginNotify");
        } else {
            try {
                UserNativeListener.notifyLogin(loginRet);
                YLog.info("YSDK.UserModule", "UserNativeListener.OnLoginNotify");
            } catch (UnsatisfiedLinkError e) {
                YLog.debug("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        YLog.info("YSDK.UserModule", "notifyLoginAsync finished");
    }

    /**
     * Same fallback as wakeup: userListener first, otherwise the native bridge, with link errors
     * logged.
     */
    private void notifyRelation(UserRelationRet relationRet) {
        YLog.info("YSDK_DOCTOR", "OK-notifyGameRelationAsync");
        YLog.debug("YSDK.UserModule", "notifyRelationAsync start " + relationRet.flag);
        YsdkTips.printRelationNotifyTips();
        if (userListener != null) {
            userListener.OnRelationNotify(relationRet);
            YLog.info("YSDK.UserModule", "mUserListener.OnRelationNotify");
        } else {
            try {
                UserNativeListener.notifyRelation(relationRet);
                YLog.info("YSDK.UserModule", "UserNativeListener.OnRelationNotify");
            } catch (UnsatisfiedLinkError e) {
                YLog.debug("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        YLog.info("YSDK.UserModule", "notifyRelationAsync finished");
    }

    /**
     * Receives raw WX results, maps the flag and then hands the result to sendLoginResult,
     * LoginResultHandler and PlatformChecker in that order.
     */
    public class WxUserListener implements UserListener {

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            YLog.debug("YSDK.UserModule", "OnLoginNotify wx ret:" + ret.flag);
            // On success the platform becomes WX and an AutoLoginModule is added; on failure the
            // module is removed by name. deliverLogin then assigns loginPlatform again from
            // ret.platform.
            ret.flag = UserModule.this.mapWxFlag(ret.flag);
            if (ret.flag == 0) {
                setLoginPlatform(UserModule.this, ePlatform.WX);
                EventCollector.getInstance().addModule(new AutoLoginModule());
            } else {
                EventCollector.getInstance().removeModule("YSDKAutoLogin");
            }
            deliverLogin(UserModule.this, ret);
            // Both handlers receive the already-mapped flag.
            LoginResultHandler.getInstance().handleLoginResult(ret);
            PlatformChecker.getInstance().onLoginResult(ret);

        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationFlagOf(UserModule.this, ret.flag);
            handleRelation(UserModule.this, ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeup(UserModule.this, ret);
        }
    }

    /**
     * Only 0 and 3201 pass through; every other relation flag becomes -1.
     */
    private int mapRelationFlag(int flag) {
        YLog.log("mapRelationRetFlag:" + flag);
        int ret = -1;
        if (flag == 0) {
            ret = flag;
        } else if (flag == 3201) {
            ret = flag;
        }
        YLog.log("mapRelationRetFlag:" + ret);

        return ret;
    }

    /**
     * Static forwarders let the inner listeners reach private members by taking the module as an
     * explicit argument.
     */
    public static int mapRelationFlagOf(UserModule userModule, int flag) {
        return userModule.mapRelationFlag(flag);
    }

    /**
     * Posts the wakeup through the handler, mapping its flag on the way.
     */
    public static void handleWakeup(UserModule userModule, WakeupRet ret) {
        userModule.sendWakeupMessage(ret);
    }

    public static void handleRelation(UserModule userModule, UserRelationRet ret) {
        userModule.sendRelationMessage(ret);
    }

    public static void deliverRelation(UserModule userModule, UserRelationRet ret) {
        userModule.notifyRelation(ret);
    }

    public static void deliverWakeup(UserModule userModule, WakeupRet ret) {
        userModule.notifyWakeup(ret);
    }

    /**
     * Goes through sendLoginResult, so it posts to the handler, dispatches to LoginManager
     * listeners and updates loginPlatform.
     */
    public static void deliverLogin(UserModule userModule, UserLoginRet ret) {
        userModule.sendLoginResult(ret);
    }

    /**
     * Writes the field directly and returns the new value. sendLoginResult may overwrite it right
     * after.
     */
    public static ePlatform setLoginPlatform(UserModule userModule, ePlatform platform) {
        userModule.loginPlatform = platform;
        return userModule.loginPlatform;
    }

    /**
     * Same flow as WxUserListener, but with mapQqFlag and ePlatform.QQ.
     */
    public class QqUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            YLog.debug("YSDK.UserModule", "OnLoginNotify qq ret:" + ret.flag);
            ret.flag = mapQqFlagOf(UserModule.this, ret.flag);
            if (ret.flag == 0) {
                setLoginPlatform(UserModule.this, ePlatform.QQ);
                EventCollector.getInstance().addModule(new AutoLoginModule());
            } else {
                EventCollector.getInstance().removeModule("YSDKAutoLogin");
            }

            deliverLogin(UserModule.this, ret);
            LoginResultHandler.getInstance().handleLoginResult(ret);
            PlatformChecker.getInstance().onLoginResult(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationFlagOf(UserModule.this, ret.flag);
            handleRelation(UserModule.this, ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeup(UserModule.this, ret);
        }
    }

    /**
     * Uses mapPhoneFlag. Unlike QQ and WX it skips PlatformChecker, and relation flags are passed
     * on without mapping.
     */
    public class PhoneUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            YLog.debug("YSDK.UserModule", "OnLoginNotify phone ret:" + ret.flag);
            ret.flag = mapPhoneFlagOf(UserModule.this, ret.flag);
            if (ret.flag == 0) {
                setLoginPlatform(UserModule.this, ePlatform.Phone);
                EventCollector.getInstance().addModule(new AutoLoginModule());
            } else {
                EventCollector.getInstance().removeModule("YSDKAutoLogin");
            }

            deliverLogin(UserModule.this, ret);
            LoginResultHandler.getInstance().handleLoginResult(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            handleRelation(UserModule.this, ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeup(UserModule.this, ret);
        }
    }

    /**
     * Always removes the auto-login module, success included, and never sets the platform itself;
     * loginPlatform is taken from ret.platform in sendLoginResult.
     */
    public class CloudUserListener implements UserListener {

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapCloudFlagOf(UserModule.this, ret.flag);
            YLog.debug("YSDK_LOGIN", "UserModule#OnLoginNotify>>>flag:" + ret.flag);
            EventCollector.getInstance().removeModule("YSDKAutoLogin");

            deliverLogin(UserModule.this, ret);
            LoginResultHandler.getInstance().handleLoginResult(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationFlagOf(UserModule.this, ret.flag);
            handleRelation(UserModule.this, ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeup(UserModule.this, ret);
        }
    }

    /**
     * Only 0 and 3100 pass through; any other cloud flag becomes 3104.
     */
    private int mapCloudFlag(int flag) {
        int ret;
        switch (flag) {
            case 0:
                ret = flag;
                break;
            case 3100:
                ret = flag;
                break;
            default:
                ret = 3104;
                break;
        }

        return ret;
    }

    public static int mapCloudFlagOf(UserModule userModule, int flag) {
        return userModule.mapCloudFlag(flag);
    }

    /**
     * On success the platform becomes Guest, but the auto-login module is removed either way.
     * LoginResultHandler is not called.
     */
    public class GuestUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            YLog.debug("YSDK.UserModule", "OnLoginNotify guest ret:" + ret.flag);
            ret.flag = mapGuestFlagOf(UserModule.this, ret.flag);
            if (ret.flag == 0) {
                setLoginPlatform(UserModule.this, ePlatform.Guest);
            }
            EventCollector.getInstance().removeModule("YSDKAutoLogin");

            deliverLogin(UserModule.this, ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationFlagOf(UserModule.this, ret.flag);
            handleRelation(UserModule.this, ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeup(UserModule.this, ret);
        }
    }

    public static int mapGuestFlagOf(UserModule userModule, int flag) {
        return userModule.mapGuestFlag(flag);
    }

    public static int mapPhoneFlagOf(UserModule userModule, int flag) {
        return userModule.mapPhoneFlag(flag);
    }

    /**
     * 0, 3103, 3100 and 3101 pass through; any other guest flag becomes 3000.
     */
    private int mapGuestFlag(int flag) {
        int ret;
        switch (flag) {
            case 0:
                ret = flag;
                break;
            case 3103:
                ret = flag;
                break;
            case 3100:
                ret = flag;
                break;
            case 3101:
                ret = flag;
                break;
            default:
                ret = 3000;
                break;
        }

        return ret;
    }

    /**
     * Six flags pass through unchanged. 104009 becomes 3100, and any other value, for example
     * 1234, becomes 9000.
     */
    private int mapPhoneFlag(int flag) {
        int ret;
        switch (flag) {
            case 0:
            case 3101:
            case 3103:
            case 9001:
            case 9004:
            case 9005:
                ret = flag;
                break;
            case 104009:
                ret = 3100;
                break;
            default:
                ret = 9000;
                break;
        }

        return ret;
    }

    /**
     * Six flags pass through unchanged. 3100, 101001 and 101002 become 3100, and anything else
     * becomes 1002.
     */
    private int mapQqFlag(int flag) {
        int ret;
        switch (flag) {
            case 0:
            case 1001:
            case 1004:
            case 1005:
            case 3101:
            case 3103:
                ret = flag;
                break;
            case 3100:
            case 101001:
            case 101002:
                ret = 3100;
                break;
            default:
                ret = 1002;
                break;
        }

        return ret;
    }

    public static int mapQqFlagOf(UserModule userModule, int flag) {
        return userModule.mapQqFlag(flag);
    }

}
