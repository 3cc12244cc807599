/*
 * Implements QQ login and user-info queries: it turns QQ authorization results, stored login
 * records, wake-up intents and cloud records into LoginInfo records, verifies them with a server
 * request, and reports each outcome to the game's UserListener and to analytics. The public entry
 * points only post messages. Interactive login goes to loginHandler, while local, launch, cloud,
 * anti-addiction retry and user-info work go to messageHandler, whose dispatchMessage picks the
 * worker method. onPrepare must run before any entry point, because it creates both handlers and
 * the Tencent object. Each request carries a LoginContext into a LoginResultCallback, which may
 * hand off to RealNameCallback before saving the record and notifying the game.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import com.tencent.ysdk.shell.framework.AppContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQUserModule extends BaseModuleImpl implements LoginModule {

    /**
     * Record handed in by loginWithCloudRecordInner and read later on the message thread by
     * cgInnerLoginAsync; it is never re-checked against token expiry.
     */
    private LoginInfo cloudLoginRet;
    /**
     * Created in onPrepare only when a QQ app id is configured, otherwise left null; logout,
     * setTokenInfo and authLoginAsync test it before use.
     */
    private Tencent tencent = null;
    private Context context = null;
    /**
     * Handles only message code 1 (interactive login) on looper 0 from AppContext; messageHandler
     * below handles the other codes on looper 1.
     */
    private Handler loginHandler = null;
    private Handler messageHandler = null;
    private UserListener userListener = null;
    /**
     * In-memory copy of the stored login record: lazily read by getQQUserLoginRet, replaced by
     * saveLoginRet, cleared by logout.
     */
    private LoginInfo localLoginRet = null;
    /**
     * Built from a wake-up intent by buildWakeupRet and consumed by launchLoginAsync; a later
     * wake-up overwrites it.
     */
    private LoginInfo launchLoginRet = null;

    /**
     * One listener shared by authLoginAsync and onActivityResult; each installs a fresh
     * LoginContext just before handing it to the SDK, so a second interactive login replaces the
     * context of the first.
     */
    private QQUserModule.QQLoginListener loginCallback = new QQUserModule.QQLoginListener();

    /**
     * Wraps a LoginInfo as a UserLoginRet with platform 1 and, for a non-null record, appends two
     * tokens in fixed order: type 1 carries the access token and its expiry, type 2 the pay token
     * and its expiry; with null the token list is left as the constructor made it.
     */
    private UserLoginRet toUserLoginRet(LoginInfo coreLoginRet) {
        YLog.debug("YSDK_USER_QQ", "QQUserLoginRet2UserLoginRet");
        UserLoginRet loginRet = new UserLoginRet(coreLoginRet);
        loginRet.platform = 1;
        if (coreLoginRet != null) {
            UserToken token = new UserToken();
            token.type = 1;
            token.value = coreLoginRet.accessToken;
            token.expiration = coreLoginRet.accessTokenExpire;
            loginRet.token.add(token);

            UserToken token2 = new UserToken();
            token2.type = 2;
            token2.value = coreLoginRet.payToken;
            token2.expiration = coreLoginRet.payTokenExpire;
            loginRet.token.add(token2);
        }
        return loginRet;
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        YLog.debug("YSDK_DOCTOR", "QQ handleIntent");
        if (intent == null) {
            return null;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String platformId = extras.getString("platformId");
        if (StringUtils.isEmpty(platformId)) {
            platformId = extras.getString("platform");
        }
        if ("qq_m".equals(platformId)) {
            return buildWakeupRet(intent);
        }
        String current_uin = extras.getString("current_uin");
        if (!StringUtils.isEmpty(current_uin)) {
            return buildWakeupRet(intent);
        }

        return null;
    }

    /**
     * Uses reflection on the activity's own class only, so a method inherited from a superclass is
     * not found; a missing method raises NoSuchMethodException, which is logged and turned into
     * false.
     */
    public static boolean hasOnActivityResult(Activity topActivity) {
        boolean isImplaceOnActivityResult = false;
        try {
            Class clazz = topActivity.getClass();
            Method onActivityResultMethod = clazz.getDeclaredMethod(
                    "onActivityResult",
                    new Class[]{int.class, int.class, Intent.class});
            if ( onActivityResultMethod!=null ) {
                isImplaceOnActivityResult = true;
            }
        } catch (NoSuchMethodException e) {
            YLog.error("YSDK_USER_QQ", "hasOnActivityResult: false, NoSuchMethodException:" + e);
        }
        return isImplaceOnActivityResult;
    }

    @Override
    public void logout() {
        YLog.debug("YSDK_DOCTOR", "QQ OK-logout");

        localLoginRet = null;
        this.launchLoginRet = null;
        UserInfoStore.clearLoginRecord();

        if (this.tencent != null && this.tencent.isSessionValid()) {
            this.tencent.logout(context);
        }

    }

    @Override
    public UserLoginRet getLoginRecord() {
        YLog.debug("YSDK_USER_QQ", "QQ OK-getLoginRecord");
        YLog.debug("YSDK.UserModule", "getLoginRecord");
        LoginInfo loginInfo = this.getQQUserLoginRet();
        return toUserLoginRet(loginInfo);
    }

    /**
     * The ticket is the query outcome: 0 server success, 1 served from cache, 2 cache miss, 3 no
     * valid login, 4 other server failure; it is added to extra as a string before the event is
     * sent.
     */
    private void reportQueryUserInfo(int ticket, int flag, String msg, String openId, Map extra, long timestamp) {
        if (extra == null) {
            extra = new HashMap();
        }

        ((Map) extra).put("ticket", "" + ticket);
        ReportManager.reportEvent("YSDK_User_UserInfo_QQ", flag, msg, 1, openId, (Map) extra, timestamp, true);
    }

    /**
     * Assumes non-null extras, which handleIntent has already checked. The openid falls back to
     * current_uin, and tokens are filled only when both atoken and ptoken are present; otherwise
     * ret keeps the LoginInfo default, and launchLoginAsync rejects any record whose ret is not 0.
     */
    private WakeupRet buildWakeupRet(Intent intent) {
        Bundle bundle = intent.getExtras();

        String openid = bundle.getString("openid");
        if (StringUtils.isEmpty(openid)) {
            openid = bundle.getString("current_uin");
        }

        WakeupRet wakeupRet = new WakeupRet();
        wakeupRet.platform = 1;
        wakeupRet.open_id = openid;
        wakeupRet.ext_info = CommonUtils.bundleToKVPairs(bundle);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.platform = 1;
        loginInfo.open_id = openid;

        String atoken = bundle.getString("atoken");
        String ptoken = bundle.getString("ptoken");

        if (!StringUtils.isEmpty(atoken) && !StringUtils.isEmpty(ptoken)) {
            // access token lasts 90 days, pay token 6 days
            long timestamp = System.currentTimeMillis() / 1000;
            loginInfo.accessToken = atoken;
            loginInfo.accessTokenExpire = timestamp + 90 * 24 * 60 * 60;
            loginInfo.payToken = ptoken;
            loginInfo.payTokenExpire = timestamp + 6 * 24 * 60 * 60;
            loginInfo.ret = 0;
            loginInfo.flag = 0;
        }

        String pfKey = bundle.getString("pfKey");
        if (!StringUtils.isEmpty(pfKey)) {
            loginInfo.pf_key = pfKey;
        }

        // Only the login record is kept for loginWithLaunchRecord and getLaunchRecord; the caller
        // gets the WakeupRet with the full extras as key-value pairs.
        launchLoginRet = loginInfo;
        return wakeupRet;
    }

    /**
     * Maps loginType to a report code: 0 gives "1" with a Click action, 1 gives "7" or "8"
     * depending on whether this is the initial local login, 2 gives "3", 3 gives "4", anything
     * else "0". Success or failure is chosen by loginInfo.flag, not ret.
     */
    private void reportQQLogin(int loginType, LoginInfo loginInfo, Map extra, long timestamp) {
        YLog.print("reportQQLogin");
        String loginTypeCode = "0";
        EventAction eventAction = EventAction.Default;

        switch (loginType) {
            case 0:
                loginTypeCode = "1";
                eventAction = EventAction.Click;
                break;
            case 1:
                loginTypeCode = AppContext.getInstance().isInitialLocalLogin() ? "7" : "8";
                break;
            case 2:
                loginTypeCode = "3";
                break;
            case 3:
                loginTypeCode = "4";
                break;
            default:
                loginTypeCode = "0";
        }

        if (extra == null) {
            extra = new HashMap();
        }

        // An exception while filling extra is only printed; the report below still goes out with
        // whatever keys were added before it.
        try {
            extra.put("ticket", "" + loginType);
            extra.put("isFirst", String.valueOf(loginInfo.getUserType()));
            extra.put("channel", AppContext.getInstance().getChannel());
            extra.put("regChannel", loginInfo.getRegChannel());
            extra.put("offerid", AppContext.getInstance().getOfferId());
            extra.put("loginType", loginTypeCode);
            extra.put("loginPlatform", "qq");
            extra.put("loginErrorCode", String.valueOf(loginInfo.flag));
            extra.put("loginResponseErrorCode", String.valueOf(loginInfo.errorCode));
            extra.put("loginIsVisitor", ZenvaRioManager.getInstance().isVisitorLogin() ? "1" : "0");
            YLog.print("loginIsVisitor" + (ZenvaRioManager.getInstance().isVisitorLogin() ? "1" : "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int ret = loginInfo.flag;
        String loginMsg = loginInfo.msg;
        int platform = loginInfo.platform;
        String openId = loginInfo.open_id;
        if (ret == 0) {
            ReportManager.reportLoginSucc(ret, loginMsg, platform, openId, extra, timestamp, true, eventAction, "");
        } else {
            ReportManager.reportLoginFail(ret, loginMsg, platform, openId, extra, timestamp, true, eventAction, "");
        }

    }

    @Override
    public void loginWithCloudRecord(UserLoginRet userLoginRet) {
        YLog.debug("YSDK_CG_LOGIN", "loginWithCloudRecord");
        if (!(userLoginRet instanceof LoginInfo)) {
            YLog.error("YSDK_CG_LOGIN", "userLoginRet type error");
            LoginInfo errorLoginInfo = new LoginInfo();
            errorLoginInfo.ret = -1;
            errorLoginInfo.flag = 3100;
            userListener.OnLoginNotify(errorLoginInfo);
            return;
        }

        this.loginWithCloudRecordInner((LoginInfo) userLoginRet);
    }

    /**
     * Message codes: 2 local login (obj TRUE selects auto login), 3 launch login, 6 cloud login, 5
     * re-verify after an anti-addiction limit with the visitor switch in arg1, 4 user-info query.
     * Code 1 is handled by LoginHandler instead, and unknown codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // obj is the boxed boolean set by loginWithLocalRecord; anything other than
                // Boolean TRUE takes the local-login path.
                if ( (msg.obj instanceof Boolean ) && (Boolean) msg.obj) {
                    YLog.info("YSDK_USER_QQ", "localLoginAsync is auto!!!");
                    autoLoginAsync();
                } else {
                    YLog.info("YSDK_USER_QQ", "localLoginAsync is not auto!!!");
                    localLoginAsync();
                }
                break;
            case 3:
                this.launchLoginAsync();
                break;
            case 6:
                this.cgInnerLoginAsync();
                break;
            case 5:
                if (msg.obj instanceof LoginInfo) {
                    this.startAuthTask((LoginInfo) msg.obj, msg.arg1);
                }
                break;
            case 4:
                if (msg.obj instanceof UserRelationListener) {
                    this.queryUserInfoInner((UserRelationListener) msg.obj);
                } else {
                    YLog.info("YSDK_USER_QQ", "queryUserInfoAsync listener is null");
                    this.queryUserInfoInner((UserRelationListener) null);
                }
        }

    }

    /**
     * Needs a record with ret 0. Otherwise a relation result with ret 1 and flag 3100 goes to the
     * given listener, or to userListener when none is given, and is reported with ticket 3. With a
     * valid record, the request sends open_id and access token, and RelationQueryCallback later
     * passes the reply and this context to handleQueryResult.
     */
    private void queryUserInfoInner(UserRelationListener relationListener) {
        YLog.print("queryUserInfoAsync");
        LoginInfo loginInfo = this.getQQUserLoginRet();
        if (loginInfo == null || loginInfo.ret != 0) {
            UserRelationRet relationRet = new UserRelationRet();
            relationRet.info_type = 1;
            relationRet.platform = 1;
            relationRet.ret = 1;
            relationRet.flag = 3100;
            if (relationListener != null) {
                YLog.print("notify relation to :" + relationListener.toString());
                relationListener.OnRelationNotify(relationRet);
            } else {
                this.notifyRelation(relationRet);
            }
            this.reportQueryUserInfo(3, relationRet.flag, relationRet.msg, loginInfo.open_id, null, System.currentTimeMillis());
            return;
        } else {
            // Calling getQQUserLoginRet again returns the same cached object with ret and flag
            // recomputed.
            LoginInfo qqUserLoginRet = this.getQQUserLoginRet();
            QQUserModule.RelationQueryContext queryContext = new QQUserModule.RelationQueryContext();
            queryContext.timestamp = System.currentTimeMillis();
            queryContext.openId = qqUserLoginRet.open_id;
            queryContext.listener = relationListener;
            QQUserModule.RelationQueryCallback relationQueryCallback = new QQUserModule.RelationQueryCallback(queryContext);
            QqUserInfoRequest request = new QqUserInfoRequest(qqUserLoginRet.open_id, qqUserLoginRet.accessToken, relationQueryCallback);
            RequestDispatcher dispatcher = RequestDispatcher.getInstance();
            dispatcher.sendRequest(request);
            return;
        }
    }

    /**
     * Verifies the launch record with login type 3, so the result is reported with code "4" and
     * handed to the game as login type 0 by notifyGameLogin.
     */
    private void startCloudLogin(LoginInfo cloudLoginInfo) {
        QQUserModule.LoginContext loginContext = new QQUserModule.LoginContext();
        loginContext.loginRet = cloudLoginInfo;
        loginContext.timestamp = System.currentTimeMillis();
        loginContext.loginType = 3;
        QQUserModule.LoginResultCallback callback = new QQUserModule.LoginResultCallback(loginContext);
        QqVerifyLoginRequest request = new QqVerifyLoginRequest(loginContext.loginType, cloudLoginInfo, callback);
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        dispatcher.sendRequest(request);
    }

    @Override
    public void setUserListener(UserListener listener) {
        YLog.debug("YSDK_DOCTOR", "QQ OK-setUserListener");
        this.userListener = listener;
    }

    @Override
    public void loginNotSupported() {
        YLog.debug("YSDK_DOCTOR", "QQ not support this kind of login");
    }

    /**
     * Re-sends verification after onAddictLimit: type 0 with autoLogin set, so a server failure
     * also calls onLoginFailed, and state is passed on as the request's visitor switch.
     */
    private void startAuthTask(LoginInfo loginRet, int state) {
        if (loginRet == null) {
            return;
        }

        QQUserModule.LoginContext loginContext = new QQUserModule.LoginContext();
        loginContext.loginRet = loginRet;
        loginContext.timestamp = System.currentTimeMillis();
        loginContext.loginType = 0;
        loginContext.autoLogin = true;
        QQUserModule.LoginResultCallback callback = new QQUserModule.LoginResultCallback(loginContext);
        QqVerifyLoginRequest request = new QqVerifyLoginRequest(loginContext.loginType, loginRet, callback);
        request.setVisitorSwitch(state);
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        dispatcher.sendRequest(request);
    }

    @Override
    public void loginWithLaunchRecord() {
        YLog.debug("YSDK_DOCTOR", "QQ OK-loginWithLaunchRecord");
        Message msg = new Message();
        msg.what = 3;
        this.messageHandler.sendMessage(msg);
    }

    @Override
    public void queryUserInfo(UserRelationListener listener) {
        YLog.debug("YSDK_USER_QQ", "QQ OK-queryUserInfo");

        Message msg = this.messageHandler.obtainMessage(4);
        msg.obj = listener;
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Drops the result when no user listener has been set.
     */
    private void notifyRelation(UserRelationRet ret) {
        if (this.userListener != null && ret != null) {
            this.userListener.OnRelationNotify(ret);
        }

    }

    private void loginWithCloudRecordInner(LoginInfo userLoginRet) {
        YLog.debug("YSDK_CG_LOGIN", "loginWithCloudRecordInner");
        this.cloudLoginRet = userLoginRet;
        Message msg = new Message();
        msg.what = 6;
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Only names the module; the SDK object, handlers and cached record are set up later in
     * onPrepare.
     */
    public QQUserModule() {
        this.name = "user_qq";
        YLog.debug("YSDK_DOCTOR", "new QQUserModule");
    }

    /**
     * A null record is replaced by an error with flag 1002. Types 0 to 2 pass through unchanged,
     * type 3 (launch) is shown to the game as type 0, and other values leave the record's type
     * untouched. Nothing is sent when userListener is null.
     */
    private void notifyGameLogin(LoginInfo loginRet, int loginType) {
        if (loginRet == null) {
            loginRet = new LoginInfo();
            loginRet.ret = 1;
            loginRet.flag = 1002;
            loginRet.msg = "notify game login ret is null";
        }

        switch (loginType) {
            case 0:
                loginRet.setLoginType(0);
                break;
            case 1:
                loginRet.setLoginType(1);
                break;
            case 2:
                loginRet.setLoginType(2);
                break;
            case 3:
                loginRet.setLoginType(0);
        }

        if (this.userListener != null) {
            UserLoginRet ret = this.toUserLoginRet(loginRet);
            this.userListener.OnLoginNotify(ret);
        }

    }

    /**
     * Three outcomes: server success with a person, success without one (flag 3201), or failure.
     * For failure codes 100000, 100101, 100102 and -65, the cached person for queryContext.openId
     * is used when it has a non-empty openId; any other failure, or a cache miss, gives flag
     * 100105. The report goes out before the listener is called.
     */
    private void handleQueryResult(QqUserInfoResponse userInfoResponse, QQUserModule.RelationQueryContext queryContext) {
        String flagMsg;
        int reportType;
        UserRelationRet relationRet = new UserRelationRet();
        relationRet.info_type = 1;
        relationRet.platform = 1;
        if (userInfoResponse.ret == 0) {
            PersonAvatarInfo person = userInfoResponse.personInfo;
            if (person != null) {
                relationRet.ret = 0;
                relationRet.flag = 0;
                relationRet.msg = "qq query user info succ!";
                relationRet.persons.add(person);
                flagMsg = relationRet.msg;
                reportType = 0;
            } else {
                relationRet.ret = 1;
                relationRet.flag = 3201;
                flagMsg = userInfoResponse.toString();
                relationRet.msg = flagMsg;
                reportType = 4;
            }
        } else if (100000 != userInfoResponse.errorCode && 100101 != userInfoResponse.errorCode && 100102 != userInfoResponse.errorCode && -65 != userInfoResponse.errorCode) {
            relationRet.ret = 1;
            relationRet.flag = 100105;
            flagMsg = userInfoResponse.toString();
            relationRet.msg = flagMsg;
            reportType = 4;
        } else {
            // token rejected by the server: fall back to the cached user info
            PersonInfo person = UserInfoStore.readPersonInfo(queryContext.openId);
            if (person != null && !StringUtils.isEmpty(person.openId)) {
                relationRet.ret = 0;
                relationRet.flag = 0;
                relationRet.msg = "qq query user info succ from local cache!";
                relationRet.persons.add(person);
                flagMsg = relationRet.msg;
                reportType = 1;
            } else {
                relationRet.ret = 1;
                relationRet.flag = 100105;
                flagMsg = "qq query user info from local cache failed!" + userInfoResponse.toString();
                relationRet.msg = flagMsg;
                reportType = 2;
            }
        }

        this.reportQueryUserInfo(reportType, relationRet.flag, flagMsg, queryContext.openId, null, queryContext.timestamp);
        if (queryContext.listener != null) {
            YLog.print("notify relation to :" + queryContext.listener.toString());
            queryContext.listener.OnRelationNotify(relationRet);
        } else {
            this.notifyRelation(relationRet);
        }

    }

    /**
     * Nulls become empty strings, and the SDK gets the remaining lifetime in seconds: expires
     * 8,776,000 at now 1,000,000 sends "7776000". authLoginAsync passes 0, which makes the timeout
     * negative.
     */
    private void setTokenInfo(String openId, String accessToken, long expires) {
        openId = openId == null ? "" : openId;
        accessToken = accessToken == null ? "" : accessToken;

        if (this.tencent != null) {
            this.tencent.setOpenId(openId);
            long timeout = expires - System.currentTimeMillis() / 1000;
            this.tencent.setAccessToken(accessToken, "" + timeout);
        }

    }

    @Override
    public void loginWithLocalRecord(boolean isAutoLogin) {
        YLog.debug("YSDK_DOCTOR", "QQ OK-loginWithLocalRecord");
        Message msg = new Message();
        msg.what = 2;
        msg.obj = isAutoLogin;
        this.messageHandler.sendMessage(msg);
    }

    @Override
    public void onPrepare() {
        YLog.debug("YSDK_USER_QQ", "QQUserModule init start");

        this.context = AppContext.getInstance().getContext();
        String appid = AppContext.getInstance().getQQAppId();
        if (!StringUtils.isEmpty(appid)) {
            YsdkTips.printOpenSdkExceptionTips();
            this.tencent = Tencent.createInstance(appid, this.context);
            Tencent.setIsPermissionGranted(true, DeviceInfo2.getModel());
        } else {
            YLog.warn("appid or appkey may be null");
        }
        YLog.debug("YSDK_USER_QQ", "OpenSDK: 3.5.14.lite");
        YLog.debug("YSDK_USER_QQ", "QQClient: " + AppContext.getInstance().getClientVersion(ePlatform.QQ));

        Looper loginLooper = AppContext.getInstance().getLooper(0);
        this.loginHandler = new QQUserModule.LoginHandler(loginLooper);
        Looper looper = AppContext.getInstance().getLooper(1);
        this.messageHandler = new QQUserModule.MessageHandler(looper);
        // getQQUserLoginRet never returns null here: a missing or unreadable record comes back as
        // an error with flag 101000, and that error record is what gets cached and passed to
        // setTokenInfo.
        LoginInfo loginInfo = this.getQQUserLoginRet();
        localLoginRet = loginInfo;
        if (localLoginRet != null) {
            this.setTokenInfo(localLoginRet.open_id, localLoginRet.accessToken, localLoginRet.accessTokenExpire);
        }
        YLog.debug("YSDK_USER_QQ", "QQUserModule init end");
    }

    @Override
    public void onRelease() {
        QQModuleReleaser.release();
    }

    @Override
    public Object getTencentApi() {
        return tencent;
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        return launchLoginRet;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        YLog.debug("YSDK_USER_QQ", "onActivityResult requestCode:" + requestCode);
        YLog.debug("YSDK_USER_QQ", "onActivityResult resultCode:" + resultCode);
        if (requestCode != 11101 && requestCode != 10102) {
            return false;
        }

        QQUserModule.LoginContext loginContext = new QQUserModule.LoginContext();
        loginContext.timestamp = System.currentTimeMillis();
        loginContext.loginType = 0;
        this.loginCallback.setLoginContext(loginContext);
        Tencent.onActivityResultData(requestCode, resultCode, data, this.loginCallback);
        return true;
    }

    @Override
    public void loginAsync() {
        YLog.debug("YSDK_DOCTOR", "QQ OK-login");

        Message msg = new Message();
        msg.what = 1;
        this.loginHandler.sendMessage(msg);
    }

    /**
     * In debug mode, a top activity without its own onActivityResult gets a toast with the
     * guidance message, and the login is abandoned without notifying the game or reporting. The
     * throw and catch only produce the logged exception. A null or finishing top activity is
     * replaced by the main activity.
     */
    private void authLoginAsync() {
        YsdkTips.printQqLoginTips();
        Activity activity = AppContext.getInstance().getTopActivity();
        if (AppContext.getInstance().isDebugMode() && activity != null && !hasOnActivityResult(activity)) {
            String tipMessage = activity.getLocalClassName() + "没有实现onActivityResult的方法，同时需要调用super.onActivityResult和YSDKApi.onActivityResult这两个方法";

            try {
                throw new Exception(tipMessage);
            } catch (Exception e) {
                YLog.error("YSDK_USER_QQ", "authLoginAsync:" + e);
                Toast.makeText(AppContext.getInstance().getContext(), tipMessage, Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (activity == null || activity.isFinishing()) {
            activity = AppContext.getInstance().getMainActivity();
        }

        int ticket = -1;
        // Either a missing SDK object or a missing activity ends as flag 1005, "qq sdk init
        // failed", and the login ticket is reported as -1.
        if(this.tencent == null || activity == null) {
            LoginInfo errorLoginInfo = new LoginInfo();
            errorLoginInfo.platform = 1;
            errorLoginInfo.ret = 1;
            errorLoginInfo.flag = 1005;
            errorLoginInfo.msg = "qq sdk init failed";
            this.notifyGameLogin(errorLoginInfo, 0);
            this.reportQQLogin(0, errorLoginInfo, null, System.currentTimeMillis());
        } else {
            // Resets the SDK's open id and token to empty with expiry 0 before login. The result
            // then arrives at loginCallback through onComplete, onCancel or onError.
            this.setTokenInfo("", "", 0L);
            YLog.info("YSDK_USER_QQ", activity.toString());

            QQUserModule.LoginContext loginContext = new QQUserModule.LoginContext();
            loginContext.timestamp = System.currentTimeMillis();
            loginContext.loginType = 0;
            this.loginCallback.setLoginContext(loginContext);
            this.tencent.login(activity, "all", this.loginCallback, true);
            ticket = 0;
        }

        LoginReporter.reportLogin(ticket, "1", ePlatform.QQ);
    }

    /**
     * Verifies the stored record as login type 2. On success LoginResultCallback saves it but does
     * not notify the game, and token-rejection failures are dropped silently. A record that is
     * missing or expired is reported as flag 3100 with ticket -1.
     */
    private void autoLoginAsync() {
        YLog.print("autoLoginAsync");
        LoginInfo localLoginInfo = this.getQQUserLoginRet();
        int ticket = 0;
        if (localLoginInfo != null && localLoginInfo.ret == 0) {
            QQUserModule.LoginContext loginContext = new QQUserModule.LoginContext();
            loginContext.loginRet = localLoginInfo;
            loginContext.timestamp = System.currentTimeMillis();
            loginContext.loginType = 2;
            QQUserModule.LoginResultCallback callback = new QQUserModule.LoginResultCallback(loginContext);
            QqVerifyLoginRequest request = new QqVerifyLoginRequest(loginContext.loginType, localLoginInfo, callback);
            RequestDispatcher dispatcher = RequestDispatcher.getInstance();
            dispatcher.sendRequest(request);
        } else {
            LoginInfo errorLoginInfo = new LoginInfo();
            errorLoginInfo.platform = 1;
            errorLoginInfo.ret = 1;
            errorLoginInfo.flag = 3100;
            errorLoginInfo.msg = "qq local token invalid";
            this.notifyGameLogin(errorLoginInfo, 2);
            this.reportQQLogin(2, errorLoginInfo, null, System.currentTimeMillis());
            ticket = -1;
        }
        LoginReporter.reportLogin(ticket, "2", ePlatform.QQ);
    }

    /**
     * Checks only the cloud record's own ret, not token expiry, and verifies it as login type 0.
     */
    private void cgInnerLoginAsync() {
        YLog.print("cgInnerLoginAsync");
        LoginInfo coreLoginRet = this.cloudLoginRet;
        if (coreLoginRet != null && coreLoginRet.ret == 0) {
            QQUserModule.LoginContext loginContext = new QQUserModule.LoginContext();
            loginContext.loginRet = coreLoginRet;
            loginContext.timestamp = System.currentTimeMillis();
            loginContext.loginType = 0;
            QQUserModule.LoginResultCallback callback = new QQUserModule.LoginResultCallback(loginContext);
            QqVerifyLoginRequest request = new QqVerifyLoginRequest(loginContext.loginType, coreLoginRet, callback);
            RequestDispatcher dispatcher = RequestDispatcher.getInstance();
            dispatcher.sendRequest(request);
        } else {
            LoginInfo errorLoginInfo = new LoginInfo();
            errorLoginInfo.platform = 1;
            errorLoginInfo.ret = 1;
            errorLoginInfo.flag = 3100;
            errorLoginInfo.msg = "qq local token invalid";
            this.notifyGameLogin(errorLoginInfo, 0);
            this.reportQQLogin(0, errorLoginInfo, null, System.currentTimeMillis());
        }

    }

    /**
     * Loads the stored record once, then recomputes ret and flag on the cached object on each
     * call, so anyone holding it sees the change. Any exception, including a missing stored
     * record, returns a new error record with flag 101000 that is not cached.
     */
    private LoginInfo getQQUserLoginRet() {
        YLog.debug("YSDK_USER_QQ", "getQQUserLoginRet");

        try {
            if (localLoginRet == null) {
                YLog.debug("YSDK.UserModule", "qqUserModule getLoginRecord == null");
                localLoginRet = this.readLastLoginRet();
                YLog.debug("YSDK.UserModule", "qqUserModule mLocalLoginRet= " + localLoginRet.toString());
            }

            // tokens count as expired one day (access) or half a day (pay) early
            long timestamp = System.currentTimeMillis() / 1000;
            // Access expiry is tested first, so a record with both tokens expired gets 101001.
            // Example: now 1,000,000 and access expiry 1,050,000 gives a threshold of 963,600, so
            // 101001. With access fine and pay expiry 1,040,000, the threshold is 996,800, so
            // 101002.
            if (timestamp > localLoginRet.accessTokenExpire - 24L * 60 * 60) {
                YLog.debug("YSDK.UserModule", "getLoginRecord 2");
                localLoginRet.ret = 1;
                localLoginRet.flag = 101001;
            } else if (timestamp > localLoginRet.payTokenExpire - 12L * 60 * 60) {
                YLog.debug("YSDK.UserModule", "getLoginRecord 3");
                localLoginRet.ret = 1;
                localLoginRet.flag = 101002;
            } else {
                YLog.debug("YSDK.UserModule", "getLoginRecord 4");
                localLoginRet.ret = 0;
                localLoginRet.flag = 0;
            }
            YLog.debug("YSDK_USER_QQ", "getQQUserLoginRet：" + localLoginRet.flag);
            return localLoginRet;
        } catch (Exception e) {
            YLog.error("YSDK_USER_QQ", "getQQUserLoginRet " + e.getMessage());
            LoginInfo errorLoginInfo = new LoginInfo();
            errorLoginInfo.ret = 1;
            errorLoginInfo.flag = 101000;
            errorLoginInfo.msg = "token empty";
            return errorLoginInfo;
        }
    }

    /**
     * The launch record must exist and have ret 0. A valid record whose platform is not 1 sends no
     * request but still reports ticket 0.
     */
    private void launchLoginAsync() {

        int ticket = 0;
        if (launchLoginRet == null || launchLoginRet.ret != 0) {
            LoginInfo errorLoginInfo = new LoginInfo();
            errorLoginInfo.platform = 1;
            errorLoginInfo.ret = 1;
            errorLoginInfo.flag = 3100;
            errorLoginInfo.msg = "qq launch token invalid";
            this.notifyGameLogin(errorLoginInfo, 3);
            this.reportQQLogin(3, errorLoginInfo, null, System.currentTimeMillis());
            ticket = -1;
        } else {
            if (launchLoginRet.platform == 1) {
                startCloudLogin(launchLoginRet);
            }
        }
        LoginReporter.reportLogin(ticket, "4", ePlatform.QQ);
    }

    private LoginInfo readLastLoginRet() {
        YLog.debug("YSDK_USER_QQ", "read Last QQUserLoginRet Form DB");
        return UserInfoStore.readLoginRet();
    }

    /**
     * Updates the cache and the store together, so later getQQUserLoginRet calls start from this
     * record.
     */
    private void saveLoginRet(LoginInfo loginRet) {
        YLog.debug("YSDK_USER_QQ", "save QQUserLoginRet To DB");
        localLoginRet = loginRet;
        UserInfoStore.saveLoginRet(loginRet);
    }

    /**
     * Verifies the stored record as login type 1; its report code "7" or "8" matches the one
     * reportQQLogin computes for type 1.
     */
    private void localLoginAsync() {
        YLog.print("localLoginAsync");
        LoginInfo localLoginInfo = this.getQQUserLoginRet();
        int ticket = 0;
        if (localLoginInfo != null && localLoginInfo.ret == 0) {
            QQUserModule.LoginContext loginContext = new QQUserModule.LoginContext();
            loginContext.loginRet = localLoginInfo;
            loginContext.timestamp = System.currentTimeMillis();
            loginContext.loginType = 1;
            QQUserModule.LoginResultCallback callback = new QQUserModule.LoginResultCallback(loginContext);
            QqVerifyLoginRequest request = new QqVerifyLoginRequest(loginContext.loginType, localLoginInfo, callback);
            RequestDispatcher dispatcher = RequestDispatcher.getInstance();
            dispatcher.sendRequest(request);
        } else {
            LoginInfo errorLoginInfo = new LoginInfo();
            errorLoginInfo.platform = 1;
            errorLoginInfo.ret = 1;
            errorLoginInfo.flag = 3100;
            errorLoginInfo.msg = "qq local token invalid";
            this.notifyGameLogin(errorLoginInfo, 1);
            this.reportQQLogin(1, errorLoginInfo, null, System.currentTimeMillis());
            ticket = -1;
        }
        LoginReporter.reportLogin(ticket, AppContext.getInstance().isInitialLocalLogin() ? "7" : "8", ePlatform.QQ);
    }

    /**
     * Handles the server's verification reply for one LoginContext. On success the response is
     * merged into the context's record. Except for auto login, the anti-addiction check may take
     * over through RealNameCallback; otherwise the record is reported, pushed to the SDK, saved
     * and sent to the game. Auto login does the same but skips the anti-addiction check and the
     * game notification.
     */
    public class LoginResultCallback implements ResponseCallback {
        private QQUserModule.LoginContext loginContext;

        public LoginResultCallback(QQUserModule.LoginContext loginContext) {
            this.loginContext = loginContext;
        }

        @Override
        public void onCallback(Object response) {
            // Casts without a check, relying on the dispatcher to deliver an SdkLoginResponse for
            // every QqVerifyLoginRequest.
            this.handleLoginResult((SdkLoginResponse) response);
        }

        public void handleLoginResult(SdkLoginResponse response) {
            if (response.ret == 0) {
                this.loginContext.loginRet.setLoginRet(response);
                Map extra = new HashMap();
                extra.put("isFirst", String.valueOf(response.isFirst));
                if (this.loginContext.loginType != 2) {
                    // extra is handed to RealNameCallback, so its later reports still carry
                    // isFirst.
                    if (ZenvaRioManager.getInstance().interceptLogin(response.antiAddictInfo, response.antiAddictExtra, new RealNameCallback(this.loginContext, extra), this.loginContext.autoLogin)) {
                        return;
                    }
                    QQUserModule.this.reportQQLogin(this.loginContext.loginType, this.loginContext.loginRet, extra, this.loginContext.timestamp);
                    QQUserModule.this.setTokenInfo(this.loginContext.loginRet.open_id, this.loginContext.loginRet.accessToken, this.loginContext.loginRet.accessTokenExpire);
                    QQUserModule.this.saveLoginRet(this.loginContext.loginRet);
                    QQUserModule.this.notifyGameLogin(this.loginContext.loginRet, this.loginContext.loginType);
                } else {
                    QQUserModule.this.reportQQLogin(this.loginContext.loginType, this.loginContext.loginRet, extra, this.loginContext.timestamp);
                    QQUserModule.this.setTokenInfo(this.loginContext.loginRet.open_id, this.loginContext.loginRet.accessToken, this.loginContext.loginRet.accessTokenExpire);
                    QQUserModule.this.saveLoginRet(this.loginContext.loginRet);
                }
            } else if (!this.isAutoLoginTokenInvalid(response)) {
                LoginInfo errorRet = new LoginInfo();
                errorRet.ret = 1;
                errorRet.flag = 100105;
                errorRet.errorCode = response.errorCode;
                errorRet.msg = response.msg;
                errorRet.open_id = this.loginContext.loginRet.open_id;

                QQUserModule.this.notifyGameLogin(errorRet, this.loginContext.loginType);
                QQUserModule.this.reportQQLogin(this.loginContext.loginType, errorRet, null, this.loginContext.timestamp);
                // autoLogin is true only for contexts built by startAuthTask.
                if (this.loginContext.autoLogin) {
                    ZenvaRioManager.getInstance().onLoginFailed();
                }
            }

        }

        /**
         * The same four codes that handleQueryResult treats as a rejected token; only auto login
         * (type 2) is matched.
         */
        private boolean isAutoLoginTokenInvalid(SdkLoginResponse response) {
            int crKey = response.errorCode;
            return this.loginContext.loginType == 2 && (100000 == crKey || 100101 == crKey || 100102 == crKey || -65 == crKey);
        }
    }

    public class LoginHandler extends Handler {

        public LoginHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only code 1 does anything; the default branch is empty.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    QQUserModule.this.authLoginAsync();
                default:
            }
        }
    }

    public class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            QQUserModule.this.dispatchMessage(msg);
        }

    }

    /**
     * Receives the SDK's authorization result. setLoginContext must have been called first, and
     * authLoginAsync and onActivityResult both do so before handing this listener to the SDK.
     */
    public class QQLoginListener implements IUiListener {
        private QQUserModule.LoginContext loginContext;

        public QQLoginListener() {
        }

        public void setLoginContext(QQUserModule.LoginContext loginContext) {
            this.loginContext = loginContext;
        }

        @Override
        public void onCancel() {
            YLog.print("QQLoginCallback onCancel");
            LoginInfo errorRet = new LoginInfo();
            errorRet.ret = 1;
            errorRet.flag = 1001;
            errorRet.msg = "qq login user canceled";
            QQUserModule.this.notifyGameLogin(errorRet, this.loginContext.loginType);
            QQUserModule.this.reportQQLogin(this.loginContext.loginType, errorRet, null, this.loginContext.timestamp);
        }

        @Override
        public void onComplete(Object response) {
            YLog.print("QQLoginCallback onComplete");
            if (!(response instanceof JSONObject)) {
                YLog.debug(" YSDK_LOGIN_QQ", "qq login callback obj err");
                YLog.print("QQLoginCallback onComplete ，arg0 instanceof JSONObject ");
                LoginInfo errorRet = new LoginInfo();
                errorRet.ret = 1;
                errorRet.flag = 101003;
                errorRet.msg = "QQLoginCallback onComplete ，arg0 instanceof JSONObject ";
                QQUserModule.this.reportQQLogin(this.loginContext.loginType, errorRet, null, this.loginContext.timestamp);
                return;
            }

            JSONObject jsonObj = (JSONObject) response;

            try {
                String accessToken = jsonObj.optString("access_token");
                // expires_in is a lifetime in seconds: "7776000" at now 1,000,000 gives an access
                // expiry of 8,776,000.
                long accessTokenExp = (long) Integer.parseInt(jsonObj.optString("expires_in"));
                LoginInfo loginRet = new LoginInfo();
                loginRet.open_id = jsonObj.optString("openid");
                long curTime = System.currentTimeMillis() / 1000;
                if (!TextUtils.isEmpty(accessToken)) {
                    loginRet.ret = 0;
                    loginRet.flag = 0;
                    loginRet.accessToken = accessToken;
                    loginRet.accessTokenExpire = curTime + accessTokenExp;
                } else {
                    loginRet.ret = 1;
                    loginRet.flag = 101000;
                }

                loginRet.payToken = jsonObj.getString("pay_token");
                // The pay token always gets a fixed six-day lifetime here, matching
                // buildWakeupRet.
                loginRet.payTokenExpire = curTime + 6 * 24 * 60 * 60;
                loginRet.pf = jsonObj.getString("pf");
                loginRet.pf_key = jsonObj.getString("pfkey");
                loginRet.create_timestamp = System.currentTimeMillis();
                if (loginRet.ret == 0) {
                    YLog.debug(" YSDK_LOGIN_QQ", "check token");
                    // Storing the record in the shared context lets LoginResultCallback merge the
                    // server data into this same object.
                    this.loginContext.loginRet = loginRet;
                    QQUserModule.LoginResultCallback callback = new QQUserModule.LoginResultCallback(this.loginContext);
                    QqVerifyLoginRequest request = new QqVerifyLoginRequest(this.loginContext.loginType, loginRet, callback);
                    RequestDispatcher dispatcher = RequestDispatcher.getInstance();
                    dispatcher.sendRequest(request);
                } else {

                    YLog.debug(" YSDK_LOGIN_QQ", "token empty");
                    QQUserModule.this.notifyGameLogin(loginRet, this.loginContext.loginType);
                    QQUserModule.this.reportQQLogin(this.loginContext.loginType, loginRet, null, this.loginContext.timestamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoginInfo errorRet = new LoginInfo();
                errorRet.platform = 1;
                errorRet.ret = 1;
                errorRet.flag = 101003;
                errorRet.msg = e.toString();
                QQUserModule.this.notifyGameLogin(errorRet, this.loginContext.loginType);
                QQUserModule.this.reportQQLogin(this.loginContext.loginType, errorRet, null, this.loginContext.timestamp);
            }

        }

        @Override
        public void onError(UiError e) {
            YLog.debug("YSDK_LOGIN", "qq login fail code" + e.errorCode + " , " + e.errorDetail);
            LoginInfo errorRet = new LoginInfo();
            errorRet.platform = 1;
            errorRet.ret = 1;
            errorRet.flag = 1002;
            errorRet.msg = "QQLoginCallback onError " + e.errorCode + " " + e.errorDetail;
            QQUserModule.this.notifyGameLogin(errorRet, this.loginContext.loginType);
            QQUserModule.this.reportQQLogin(this.loginContext.loginType, errorRet, null, this.loginContext.timestamp);
        }

        @Override
        public void onWarning(int warningCode) {
            YLog.debug("YSDK_USER_QQ", "QQLoginCallback onWarning " + warningCode);
        }
    }

    /**
     * Passes the user-info reply and its query context to the module's handleQueryResult.
     */
    public class RelationQueryCallback implements ResponseCallback {
        private QQUserModule.RelationQueryContext queryContext;

        public RelationQueryCallback(QQUserModule.RelationQueryContext queryContext) {
            this.queryContext = queryContext;
        }

        @Override
        public void onCallback(Object response) {
            this.handleQueryResult((QqUserInfoResponse) response);
        }

        public void handleQueryResult(QqUserInfoResponse userInfoResponse) {
            QQUserModule.this.handleQueryResult(userInfoResponse, this.queryContext);
        }
    }

    /**
     * timestamp dates the report, openId keys the cache fallback, and a null listener routes the
     * result to userListener.
     */
    public class RelationQueryContext {
        public long timestamp = 0L;
        public String openId = "";
        public UserRelationListener listener = null;

        public RelationQueryContext() {
        }
    }

    /**
     * loginType values: 0 interactive, cloud or anti-addiction retry; 1 local; 2 auto; 3 launch.
     * timestamp is the start time used in reports.
     */
    public class LoginContext {
        public long timestamp;
        public int loginType;
        public LoginInfo loginRet;
        public boolean autoLogin = false;

        public LoginContext() {
        }
    }

    /**
     * Outcomes of the anti-addiction check for a verified login. Visitor login and a passed check
     * save and notify. The two real-name outcomes notify failures 3103 and 3101 without saving. An
     * addiction limit re-queues verification as message code 5.
     */
    public class RealNameCallback implements AntiAddictInfo {
        private QQUserModule.LoginContext loginContext;
        private Map extraParams;

        public RealNameCallback(QQUserModule.LoginContext loginContext, Map extraParams) {
            this.loginContext = loginContext;
            this.extraParams = extraParams;
        }

        @Override
        public void onVisitorLogin() {

            LoginInfo loginRet = this.loginContext.loginRet;
            loginRet.ret = 0;
            loginRet.flag = 0;
            loginRet.msg = "visitor login";
            QQUserModule.this.setTokenInfo(loginRet.open_id, loginRet.accessToken, loginRet.accessTokenExpire);
            QQUserModule.this.saveLoginRet(this.loginContext.loginRet);
            QQUserModule.this.notifyGameLogin(this.loginContext.loginRet, this.loginContext.loginType);
            QQUserModule.this.reportQQLogin(this.loginContext.loginType, this.loginContext.loginRet, extraParams,
                    this.loginContext.timestamp);
        }

        @Override
        public void onRealNameRequired() {
            LoginInfo loginRet = this.loginContext.loginRet;
            loginRet.ret = 1;
            loginRet.flag = 3103;
            loginRet.msg = "user need register realname";
            QQUserModule.this.notifyGameLogin(loginRet, this.loginContext.loginType);
            QQUserModule.this.reportQQLogin(this.loginContext.loginType, loginRet, extraParams, this.loginContext.timestamp);
        }

        @Override
        public void onRealNameNotRegistered() {
            LoginInfo loginRet = this.loginContext.loginRet;
            loginRet.ret = 1;
            loginRet.flag = 3101;
            loginRet.msg = "user not register realname";
            QQUserModule.this.notifyGameLogin(loginRet, this.loginContext.loginType);
            QQUserModule.this.reportQQLogin(this.loginContext.loginType, loginRet, extraParams, this.loginContext.timestamp);
        }

        /**
         * The retry goes through messageHandler, so startAuthTask runs on the message thread via
         * dispatchMessage with visitorSwitch in arg1.
         */
        @Override
        public void onAddictLimit(int visitorSwitch) {
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = visitorSwitch;
            msg.obj = this.loginContext.loginRet;
            QQUserModule.this.messageHandler.sendMessage(msg);
        }

        @Override
        public void onAddictPassed(AntiAddictRet addictRet) {
            LoginInfo loginRet = this.loginContext.loginRet;
            QQUserModule.this.setTokenInfo(loginRet.open_id, loginRet.accessToken, loginRet.accessTokenExpire);
            QQUserModule.this.saveLoginRet(loginContext.loginRet);
            // Set after saving, on the same object the cache now holds, so the in-memory record
            // and the game's copy both carry it.
            loginRet.hasAddictInstructions = true;
            QQUserModule.this.notifyGameLogin(loginRet, loginContext.loginType);
            QQUserModule.this.reportQQLogin(loginContext.loginType, loginContext.loginRet, extraParams, loginContext.timestamp);
        }
    }
}
