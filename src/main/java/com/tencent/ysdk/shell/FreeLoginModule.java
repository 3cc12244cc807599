/*
 * Runs login for a cloud-game environment and answers cloud and client identity queries. The
 * constructor builds the shared state (auth info, login manager, event parser and a single-thread
 * executor), creates the SDK listener and login callback, binds two handlers to the login and
 * background loopers, and then registers with and initializes CgSdk. Login requests post message 1
 * or 2 to those handlers, and both end in doLoginAsync. doLoginAsync picks a strategy from the
 * auth info's login mode and hands it loginCallback, whose outcome reaches the UserListener
 * through notifyLoginResult. launch and setCgInfo replace the auth info and rebuild the login
 * manager under the class lock that logout also takes.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.gamematrixsdk.CgSdkEvent;
import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeLoginModule extends BaseTask implements LoginModule, CloudGameModule {
    /**
     * Handed to CgSdk.register in registerCgEvent, so it must be assigned before the constructor
     * calls initCgSdk.
     */
    protected CgSdkEvent cgEventListener ;

    /**
     * Passed to every login strategy in doLoginAsync; both of its paths reset the login state
     * before notifying.
     */
    private final LoginCallback loginCallback;

    private Handler loginHandler;
    private Handler bgLoginHandler;
    private UserListener userListener;
    /**
     * Last result passed through notifyLoginResult; logout sets it to null, and getLoginRecord
     * then rebuilds a placeholder.
     */
    private UserLoginRet loginRecord;
    /**
     * Replaced wholesale by launch and setCgInfo; doLoginAsync reads it when the posted message is
     * handled, not when it is posted.
     */
    private AuthInfo cgInfo;

    private CgLoginManager cgLoginManager ; //登录信息管理类
    private CgLoginHelper cgLoginHelper;          //封装 Cgsdk调用逻辑

    private ClientEventParser cgEventDispatcher ;

    /**
     * Set only after registration and the init attempt both return, so a throw during register
     * leaves it false and a later initCgSdk call tries again.
     */
    private AtomicBoolean cgInitStarted; //是否启动初始化
    /**
     * Gates loginWithPlatform and sendGameEvent; false when CgSdk.init threw.
     */
    private AtomicBoolean cgSdkReady; //初始化是否成功

    /**
     * One worker thread, so parsed client commands run one at a time in the order their events
     * arrived.
     */
    private Executor executor;

    public FreeLoginModule() {
        cgInfo = new AuthInfo();
        cgLoginManager = new CgLoginManager(cgInfo);
        cgEventDispatcher = new ClientEventParser();
        cgInitStarted = new AtomicBoolean(false);
        cgSdkReady = new AtomicBoolean(false);

        executor = Executors.newSingleThreadExecutor();

        //初始化 执行回调
        cgEventListener = new CgSdkEvent() {
            @Override
            public void onClientEvent(String gameEvent) {
                YLog.info("YSDK_CG_LOGIN", "onClientEvent event is null " + (gameEvent == null));
                ClientCommand clientCommand;
                try {
                    // Parsing happens on the SDK's callback thread and only execution moves to the
                    // executor; a parse exception is logged and that event is dropped.
                    clientCommand = getCgEventDispatcher(FreeLoginModule.this).parseEvent(gameEvent);
                    getExecutor(FreeLoginModule.this).execute(new Runnable() {
                        @Override
                        public void run() {
                            clientCommand.execute();
                        }
                    });
                } catch (Exception e) {
                    YLog.error("YSDK_CG_LOGIN", e.getMessage());
                }
            }

            @Override
            public void onCloudInfo(CloudInfo cloudInfo) {
                YLog.info("YSDK_CG_LOGIN",
                        "onCloudInfo cloudInfo is null " + (cloudInfo == null));
                // Cloud and device info are only logged; nothing is stored.
                if (cloudInfo == null) {
                    return;
                }
                String deviceId = cloudInfo.deviceId;
                String identity = cloudInfo.identity;
                YLog.info("YSDK_CG_LOGIN", "onDeviceInfo: " + "deviceId= " + deviceId + "identity= " + identity);
            }

            @Override
            public void onDeviceInfo(DeviceInfo deviceInfo) {
                YLog.info("YSDK_CG_LOGIN",
                        "onDeviceInfo deviceInfo is null " + (deviceInfo == null));
                if (deviceInfo == null) {
                    return;
                }
                String qimei = deviceInfo.qimei;
                String imei = deviceInfo.imei;
                String type = deviceInfo.type;
                String uevent = deviceInfo.uevent;
                String extra = deviceInfo.extra;
                YLog.info("YSDK_CG_LOGIN", "onDeviceInfo: " +
                        "qimei= " + qimei +
                        "imei= " + imei +
                        "type= " + type +
                        "uevent= " + uevent +
                        "extra= " + extra);
            }
        };

        //登陆回调
        loginCallback = new LoginCallback() {
            @Override
            public void onLoginFail(int flag, String msg) {
                // Clears the login state before notifying, so a new login can start from the
                // listener's callback.
                getCgLoginManager(FreeLoginModule.this).resetLoginState(true);  //清空登录状态

                LoginResult loginResult = new LoginResult();
                // The failure is both pushed to the listener and reported as a "login fail" event
                // with the current time in seconds.
                loginResult.ret = -1;
                loginResult.flag = flag;
                loginResult.msg = msg;
                notifyLoginResult(loginResult);
                Map<String, String> mapValue = new HashMap<>();
                mapValue.put("isCloudEnv", "1");
                ReportManager.reportEvent(loginResult.ret, "login fail",
                    ePlatform.FreeLogin.val(), loginResult.open_id, mapValue,
                    System.currentTimeMillis() / 1000, true, EventAction.Default, "");
            }

            @Override
            public void onLoginSuccess(CgLoginResult result) {
                SdkLog.detail("onLoginSucc loginMode= " + result.getLoginMode()
                        + " , cgInfo= " + result.getCgInfo().toString());
                // State is cleared first, so the validity check below judges the auth info alone.
                getCgLoginManager(FreeLoginModule.this).resetLoginState(true);  //清空登录状态

                // Invalid auth info turns a success into failure 103102 through onLoginFail, which
                // notifies and reports the failure.
                if (!getCgLoginManager(FreeLoginModule.this).isCgInfoValid()) {
                    onLoginFail(103102, "cgInfo is invalid");
                    return;
                }
                // The mode comes from the module's auth info, not from the result: cloud mode
                // converts and reports the result, and platform mode sends a fixed success (ret 0,
                // flag 0) with no report.
                if (LoginModeUtils.isCloudMode(getCgInfo(FreeLoginModule.this).getLoginMode())) {
                    LoginResult freeLoginRet = LoginResult.fromCgLoginResult(result);
                    YLog.info("YSDK_CG_LOGIN", "freeLoginRet= " + freeLoginRet.toString());
                    notifyLoginResult(freeLoginRet);
                    reportFreeLoginEvent(freeLoginRet, result.getReportTime());
                } else if (LoginModeUtils.isPlatformMode(getCgInfo(FreeLoginModule.this).getLoginMode())) {
                    LoginResult freeLoginRet = new LoginResult();
                    freeLoginRet.ret = 0;
                    freeLoginRet.flag = 0;
                    freeLoginRet.msg = "platform free login succ!";
                    notifyLoginResult(freeLoginRet);
                } else {
                    // An unsupported mode notifies failure 8004 through onLoginFail and then also
                    // sends a free-login report carrying flag 8004.
                    YLog.error("YSDK_CG_LOGIN", "not support this login mode " + getCgInfo(FreeLoginModule.this).getLoginMode());
                    onLoginFail(8004, "not support this login mode " + getCgInfo(FreeLoginModule.this).getLoginMode());
                    LoginResult freeLoginRet = new LoginResult();
                    freeLoginRet.ret = -1;
                    freeLoginRet.flag = 8004;
                    reportFreeLoginEvent(freeLoginRet,result.getReportTime());
                }
            }
        };


        // onPrepare runs before the handlers exist, so it cannot post login messages here.
        super.onPrepare();
        SdkLog.info("FreeLoginUserModule init start");

        // 0: 登录线程，1: 后台线程
        Looper loginLooper = AppContext.getInstance().getLooper(0);
        // Binding to these loopers makes doLoginAsync run on the login thread for message 1 and on
        // the background thread for message 2.
        loginHandler = new LoginHandler(loginLooper);
        Looper bgLoop = AppContext.getInstance().getLooper(1);
        bgLoginHandler = new BgLoginHandler(bgLoop);

        initCgSdk();
        SdkLog.info("FreeLoginUserModule init finish");
    }

    /**
     * Static accessors that the anonymous callbacks and inner handlers use to reach this
     * instance's state.
     */
    public static ClientEventParser getCgEventDispatcher(FreeLoginModule ins) {
        return ins.cgEventDispatcher;
    }

    public static Executor getExecutor(FreeLoginModule ins) {
        return ins.executor;
    }

    public static void loginAsync(FreeLoginModule ins) {
        ins.doLoginAsync();
    }

    public static void dispatchLoginResult(FreeLoginModule ins, LoginResult freeLoginRet) {
        ins.notifyLoginResult(freeLoginRet);
    }


    /**
     * 反射调用android api--SystemProperties.get()--读取属性信息
     *
     * @param def 默认值
     */
    private static String getSystemProperty(String key, String def) {
        // Reflection reaches the hidden SystemProperties.get(key, def); any failure, such as a
        // missing class or method, logs and returns def.
        try {
            Class<?> mClass = Class.forName("android.os.SystemProperties");
            Method mmGet = mClass.getMethod("get", String.class, String.class);
            return (String) mmGet.invoke(mClass, key, def);
        } catch (Exception e) {
            YLog.error("YSDK_CG_LOGIN", "getSysProperty fail " + e.getMessage());
            e.printStackTrace();
        }

        return def;
    }


    @Override
    public UserLoginRet getLaunchRecord() {
        YLog.warn("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
        return null;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        YLog.info("YSDK", "Free login getLoginRecord");
        // Before any login result exists, this returns a placeholder that carries only platform 8.
        if (loginRecord == null) {
            loginRecord = new UserLoginRet();
            // 免登平台
            loginRecord.platform = 8;
        }
        return loginRecord;
    }

    @Override
    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
    }

    @Override
    public void login() {
        YLog.info("YSDK_LOGIN", "Free login OK-login");
        // Only LoginHandler handles what == 1; the login itself runs later on the login looper's
        // thread.
        Message message = new Message();
        message.what = 1;
        loginHandler.sendMessage(message);
    }

    @Override
    public boolean loginWithPlatform(ePlatform platform){
        YLog.info("YSDK_CG_LOGIN", "loginWith " + platform.pfStr());
        // Only QQ, WX and Phone map to a channel; any other platform notifies failure 8002 to the
        // listener and returns false.
        String channel = "";
        if (platform == ePlatform.QQ) {
            channel = "qq";
        } else if (platform == ePlatform.WX) {
            channel = "wechat";
        } else if (platform == ePlatform.Phone){
            channel = "phone";
        } else{
            LoginResult loginResult = new LoginResult();
            loginResult.ret = -1;
            loginResult.flag = 8002;
            loginResult.msg = "暂不支持此" + platform.pfStr() + "类型的平台登录";
            notifyLoginResult(loginResult);
            return false;
        }
        try {
            // Returns false with no listener notification while the SDK is not ready.
            if (!cgSdkReady.get()) {
                YLog.error("YSDK_CG_LOGIN", "loginWith but cgSdk not init succ");
                return false;
            }

            // The helper is created lazily on the first call that passes the readiness check.
            if(cgLoginHelper == null){
                cgLoginHelper = new CgLoginHelper();
            }
            boolean isSupportCgLogin = cgLoginHelper.isSupportLogin(channel);
            YLog.info("YSDK_CG_LOGIN", "loginWith finish " + "isSupportCgLogin= " + isSupportCgLogin);
            return isSupportCgLogin;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.error("loginWith " + e.getMessage());
        }
        return false;
    }

    private void doLoginAsync() {
        SdkLog.info("free login OK-loginAsync");
        Map<String, String> params=new HashMap<>();
        // cgInfo is null only after launch or setCgInfo passed null; the listener then gets ret 1
        // and flag 103102.
        if(cgInfo==null){
            YLog.error("YSDK_LOGIN", "cgInfo is null");
            LoginResult freeLoginRet = new LoginResult();
            freeLoginRet.ret = 1;
            freeLoginRet.flag = 103102;
            freeLoginRet.msg = "cgInfo is null";
            notifyLoginResult(freeLoginRet);
            return;
        } else{
            params.put("cloudLoginMode",String.valueOf(cgInfo.getLoginMode()));
        }

        ePlatform platform = cgInfo.getPlatform();
        // The strategy reports its outcome through loginCallback rather than a return value.
        LoginRouter.getStrategy(cgInfo.getLoginMode()).login(cgInfo, loginCallback);

        // The cloud-mode test here uses the platform's value, and the start report is sent after
        // the strategy's login call returns.
        if(LoginModeUtils.isCloudMode(platform.val())){
            LoginReporter.reportLogin(0,"1",platform);
        }


    }

    @Override
    public void loginInBackground() {
        YLog.info("YSDK_LOGIN", "Free login OK-login");
        Message message = new Message();
        // Handled only by BgLoginHandler, so this login runs on the background looper's thread.
        message.what = 2;
        bgLoginHandler.sendMessage(message);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        YLog.info("YSDK_LOGIN", "requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", data=" + (data != null ? data.toString() : "null"));
        // Always returns false after logging; no activity result is consumed here.
        return false;
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet userLoginRet) {
        YLog.warn("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
    }

    @Override
    public void loginWithLaunchRecord() {
        YLog.warn("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
    }

    @Override
    public void loginWithLocalRecord(boolean autoRefreshToken) {
        YLog.info("YSDK_LOGIN", "Free login loginWithLocalRecord");
        Message msg = new Message();
        // Ignores autoRefreshToken and posts the same message as login.
        msg.what = 1;
        loginHandler.sendMessage(msg);
    }

    @Override
    public void logout() {
        YLog.info("YSDK", "Free logout!");
        //清除登录信息
        loginRecord = null;
        // Shares the class lock with launch and setCgInfo, so the cache is not cleared on a
        // manager while another thread replaces it.
        synchronized (FreeLoginModule.class) {
            //重置登录信息
            cgLoginManager.clearCache(true);
        }
    }

    @Override
    public void launch(AuthInfo cgInfo) {
        // The auth info is stored and the manager rebuilt before login posts its message, so the
        // queued login sees the new info.
        this.cgInfo = cgInfo;
        synchronized (FreeLoginModule.class) {
            this.cgLoginManager = new CgLoginManager(cgInfo);//重置信息
        }
        SdkLog.detail("launch cgInfo= " + cgInfo.toString());
        login();
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        YLog.warn("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public Object getPlatformObject() {
        YLog.warn("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
        return null;
    }

    @Override
    public void queryUserInfo(UserRelationListener resultListener) {
        YLog.warn("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
        //返回空用户信息
        if (resultListener != null) {
            // A null listener is skipped; a non-null one always receives null.
            resultListener.OnRelationNotify(null);
        }
    }


    private void notifyLoginResult(LoginResult freeLoginRet) {
        // A null result becomes ret 1, flag 3104, so the listener still gets a notification.
        if (freeLoginRet == null) {
            freeLoginRet = new LoginResult();
            freeLoginRet.ret = 1;
            freeLoginRet.flag = 3104;
            freeLoginRet.msg = "notify game login ret is null";
        }
        freeLoginRet.setLoginType(0);
        // Stored before copying, so getLoginRecord returns this same object while the listener
        // gets a separate copy.
        loginRecord = freeLoginRet;
        UserLoginRet notifyRet = new UserLoginRet();
        notifyRet.copy(loginRecord);

        // The token of type 6 is tagged 3 when the platform equals WX's value and 1 otherwise, for
        // example 1 for QQ.
        int tokenType = 1;
        notifyRet.platform = freeLoginRet.platform;
        if (notifyRet.platform == ePlatform.WX.val()) {
            tokenType = 3;
        }
        notifyRet.getTokenByType(6).type = tokenType;
        // With no listener set, the result is only kept as the login record.
        if (userListener != null) {
            userListener.OnLoginNotify(notifyRet);
        }
    }

    public static void reportFreeLoginEvent(LoginResult freeLoginRet, long reportTime) {
        YLog.trace("reportFreeLoginEvent");
        Map<String, String> params = new HashMap<>();
        // If reading the context throws partway, the report still goes out with the entries added
        // so far.
        try {
            params.put("isCloudEnv", "1");
            params.put("isFirst", String.valueOf(freeLoginRet.getUserType()));
            params.put("channel", AppContext.getInstance().getChannel());
            //这里使用登录返回值里的regchannel
            params.put("regChannel", freeLoginRet.getRegChannel());
            params.put("offerid", AppContext.getInstance().getOfferId());
        } catch (Exception e) {
            YLog.exception("sandbox", e);
        }
        // Fixed event name with platform code 7; the timestamp comes from the caller.
        ReportManager.reportLoginEvent("YSDK_User_Login_LocalLogin_FREELOGIN",
                freeLoginRet.flag, freeLoginRet.msg,
                7, freeLoginRet.open_id, params, reportTime, true);
    }

    @Override
    public void setCgInfo(AuthInfo cgInfo) {
        // Same reset as launch but starts no login.
        this.cgInfo = cgInfo;
        synchronized (FreeLoginModule.class) {
            this.cgLoginManager = new CgLoginManager(cgInfo);//重置信息
        }
    }

    /**
     * Ignores every message except what == 1.
     */
    public class LoginHandler extends Handler {
        public LoginHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    YLog.info("YSDK_LOGIN", "loginAsync");
                    loginAsync(FreeLoginModule.this);
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Ignores every message except what == 2.
     */
    public class BgLoginHandler extends Handler {
        public BgLoginHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    YLog.info("YSDK_LOGIN", "loginAsync in bg");
                    loginAsync(FreeLoginModule.this);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public static CgLoginManager getCgLoginManager(FreeLoginModule ins) {
        return ins.cgLoginManager;
    }

    public static AuthInfo getCgInfo(FreeLoginModule ins) {
        return ins.cgInfo;
    }


    public void initCgSdk() {//初始化sdk
        SdkLog.info("initCGSdk");
        // After a completed attempt, repeat calls return at once even if that init failed.
        if (cgInitStarted.get()) {
            SdkLog.detail("cgsdk had init");
            return;
        }
        registerCgEvent();
    }

    /**
     * Caches filled by the getters below; an empty value counts as unread, so empty properties are
     * read again on every call.
     */
    private String cloudPlatformId;
    private String clientOpenId;
    private String clientOfferId;
    private String cloudBizId;
    private String linkId;

    @Override
    public boolean canUseH5Pay() {
        // The property defaults to "true", and only the exact string "true" enables H5 pay.
        String can = PropertyUtils.getProperty("javaprop.ysdk.canuseh5pay", "true");
        YLog.info("YSDK_CG_LOGIN", "canUseH5Pay= " + can);
        return "true".equals(can);
    }


    @Override
    public String getClientOfferId() {
        YLog.info("YSDK_CG_LOGIN", "getClientOfferId");
        // Returns the cached value only when it is non-empty.
        if (!TextUtils.isEmpty(clientOfferId)) {
            return clientOfferId;
        }

        try {
            clientOfferId = getSystemProperty("javaprop.client_offerid", "");
            YLog.info("YSDK_CG_LOGIN", "clientOfferId= " + clientOfferId);
            return clientOfferId == null ? "" : clientOfferId;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getClientOpenId() {
        YLog.info("YSDK_CG_LOGIN", "getClientOpenId");
        if (!TextUtils.isEmpty(clientOpenId)) {
            return clientOpenId;
        }

        try {
            clientOpenId = getSystemProperty("javaprop.client_openid", "");
            // The logged value is the offer id field, while the value returned is the open id.
            YLog.info("YSDK_CG_LOGIN", "clientOfferId= " + clientOfferId);
            return clientOpenId == null ? "" : clientOpenId;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getCloudBizId() {
        YLog.info("YSDK_CG_LOGIN", "getCloudBizId");
        if (!TextUtils.isEmpty(cloudBizId)) {
            return cloudBizId;
        }

        try {
            cloudBizId = getSystemProperty("javaprop.gamematrix.bizid", "");
            YLog.info("YSDK_CG_LOGIN", "getCloudBizId= " + cloudBizId);
            return cloudBizId == null ? "" : cloudBizId;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getCloudChannelId() {
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            // Outside the cloud-game environment the channel id is "" without reading anything,
            // and native link errors also yield "".
            if (cgSdk == null || !cgSdk.isCloudGameEnv()) {
                return "";
            }
            return readCloudChannelId();
        } catch (Exception ignore) {

        } catch (UnsatisfiedLinkError e) {

        }
        return "";
    }

    private String readCloudChannelId() {
        try {
            // Reads a Java system property, not the reflective Android property the other getters
            // use, and the value is not cached.
            String value = System.getProperty("vendor.ysdk.channel");
            YLog.info("YSDK_CG_LOGIN", "cloudChannelId= " + value);
            return value == null ? "" : value;
        } catch (Exception e) {
            YLog.error("YSDK_CG_LOGIN", "getCloudChannelIdInner exception " + e.getMessage());
            return "";
        }
    }

    @Override
    public String getCloudPlatformId() {
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            // Same environment guard as getCloudChannelId; the cached id is read only in the
            // cloud-game environment.
            if (cgSdk == null || !cgSdk.isCloudGameEnv()) {
                return "";
            }
            return readCloudPlatformId();
        } catch (Exception e) {

        } catch (UnsatisfiedLinkError e) {

        }
        return "";
    }

    private String readCloudPlatformId() {
        YLog.info("YSDK_CG_LOGIN", "getCloudPlatformIdInner");
        if (!TextUtils.isEmpty(cloudPlatformId)) {
            return cloudPlatformId;
        }

        try {
            cloudPlatformId = getSystemProperty("javaprop.platformid", "");
            YLog.info("YSDK_CG_LOGIN", "platformId= " + cloudPlatformId);
            return cloudPlatformId == null ? "" : cloudPlatformId;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getLinkId() {
        // A cached non-empty link id is returned before the environment check runs.
        if (!TextUtils.isEmpty(linkId)) {
            return linkId;
        }
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            if (cgSdk == null || !cgSdk.isCloudGameEnv()) {
                return "";
            }
            linkId = getSystemProperty("javaprop.linkid", "");
            return linkId == null ? "" : linkId;
        } catch (Exception ignore) {
        } catch (UnsatisfiedLinkError e) {

        }
        return "";
    }

    @Override
    public int getSupportLoginPlatforms() {
        int loginPlatforms = 0;
        try {
            String str = getSystemProperty("javaprop.ysdk.loginplatforms", "");
            // Missing or non-numeric text, such as "", throws NumberFormatException and leaves the
            // result 0.
            loginPlatforms = Integer.parseInt(str);
        } catch (Exception e) {
            YLog.error("YSDK_CG_LOGIN", "getLoginPlatforms fail " + e.getMessage());
        }

        YLog.info("YSDK_CG_LOGIN", "getLoginPlatforms loginPlatforms " + loginPlatforms);
        return loginPlatforms;
    }

    @Override
    public boolean isCloudEnv() {
        boolean isCloudEnv = false;
        try {
            // Any failure, including a missing native library, reports not cloud.
            isCloudEnv = CgSdk.getInstance().isCloudGameEnv();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
        }
        return isCloudEnv;
    }

    @Override
    public void sendGameEvent(String gameEvent){
        SdkLog.info("sendGameEvent");
        try {
            // Events are dropped with a log line until init has succeeded.
            if (!cgSdkReady.get()) {
                YLog.error("YSDK_CG_LOGIN", "cgSdk init fail");
                return;
            }
            CgSdk.getInstance().sendGameEvent(gameEvent);
            SdkLog.info("sendGameEvent finish");
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.detail("sendGameEvent " + e.getMessage());
        }
    }


    private void registerCgEvent() {//注册回调
        YLog.info("YSDK_CG_LOGIN", "registerCgEvent");
        try {
            // The order is register, then init, then record both flags, then send the init result;
            // if register throws, none of the later steps run.
            CgSdk.getInstance().register(cgEventListener);
            boolean succ = doInitCgSdk();
            // doInitCgSdk catches its own errors, so reaching this line always marks init as
            // started, with readiness reflecting whether init succeeded.
            cgSdkReady.set(succ);
            cgInitStarted.set(true);

            sendCgInitResultEvent();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.detail("registerCgEvent " + e.getMessage());
        }
    }


    /**
     * Synchronized on this instance so concurrent callers cannot run CgSdk.init at the same
     * moment; any error yields false.
     */
    private synchronized boolean doInitCgSdk() {
        try {
            CgSdk.getInstance().init();
            return true;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.detail("initCgSdk " + e.getMessage());
        }
        return false;
    }

    private void sendCgInitResultEvent() {
        YLog.info("YSDK_CG_LOGIN","sendYsdkCgInitResultRemoteEvent");
        try {
            // Sent straight to CgSdk without checking cgSdkReady, so the event goes out whether or
            // not init succeeded.
            GameEvent event=new CgInitResultRemoteEvent.CgInitResultRemoteEventBuilder()
                    .setYsdkVersion(AppContext.getInstance().getVersion())
                    .setPluginVersion(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()))
                    .build();
            CgSdk.getInstance().sendGameEvent(event.getData());
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.detail("registerCgEvent " + e.getMessage());
        }
    }
}
