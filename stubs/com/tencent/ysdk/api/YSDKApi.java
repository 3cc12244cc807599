// Stand-in for the Tencent YSDK (not served by any registry).
// Sign-in: loginWithUi stands for the SDK's login screen: the request waits there until the player signs
// in (signInPlayer), the login fails (failLogin) or the player closes the screen (closeLoginUi). A player
// signed in before and not logged out is signed in again at once when the config asks for auto login.
// Pay: buyGoods keeps the open purchase and answers it unpaid (cancelled by the user) on the main thread;
// only a test's own call to answerPendingPurchase can answer it otherwise first.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public final class YSDKApi {
    private static PayListener pendingPurchase;
    private static PayItem pendingItem;

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
            byte[] appResData, String midasExt, String goodsTokenUrl, PayListener listener) {
        synchronized (YSDKApi.class) {
            pendingPurchase = listener;
            pendingItem = item;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                answerPendingPurchase(new PayRet(0, 4001, PayRet.PAY_STATE_CANCEL, "cancelled")));
    }

    /** The goods of the purchase waiting for its answer, or null. */
    public static synchronized PayItem getPendingItem() {
        return pendingItem;
    }

    /** Answers the open purchase, if any; returns whether there was one. */
    public static boolean answerPendingPurchase(PayRet ret) {
        PayListener listener;
        synchronized (YSDKApi.class) {
            listener = pendingPurchase;
            pendingPurchase = null;
            pendingItem = null;
        }
        if (listener == null) {
            return false;
        }
        listener.OnPayNotify(ret);
        return true;
    }

    private YSDKApi() {
    }

    /** Error code of a login asked for before {@link #init()}. */
    public static final int ERROR_NOT_INITIALIZED = 1;

    private static boolean initialized;
    private static IYsdkLoginCallback loginScreen;
    private static UserLoginRet player;

    public static synchronized void init() {
        initialized = true;
    }

    public static void loginWithUi(YsdkLoginConfig config, Activity activity, IYsdkLoginCallback callback) {
        UserLoginRet signedIn;
        synchronized (YSDKApi.class) {
            if (!initialized) {
                signedIn = null;
            } else if (config.autoLogin && player != null) {
                signedIn = player;
            } else {
                loginScreen = callback;
                return;
            }
        }
        if (signedIn == null) {
            callback.onYsdkLoginFail(result(ERROR_NOT_INITIALIZED, "not initialized"));
        } else {
            callback.onYsdkLoginSuccess(signedIn, () -> {});
        }
    }

    public static synchronized void logout() {
        player = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Whether the login screen is waiting for the player. */
    public static synchronized boolean isLoginScreenShown() {
        return loginScreen != null;
    }

    /** The player signs in on the login screen. */
    public static void signInPlayer(String openId, String nickName) {
        UserLoginRet ret = result(0, "");
        ret.open_id = openId;
        ret.nick_name = nickName;
        IYsdkLoginCallback callback;
        synchronized (YSDKApi.class) {
            callback = takeLoginScreen();
            player = ret;
        }
        callback.onYsdkLoginSuccess(ret, () -> {});
    }

    /** The login on the login screen fails with the given error. */
    public static void failLogin(int errorCode, String msg) {
        takeLoginScreen().onYsdkLoginFail(result(errorCode, msg));
    }

    /** The player closes the login screen. */
    public static void closeLoginUi() {
        takeLoginScreen().onYsdkLoginUiClose(result(0, ""));
    }

    private static synchronized IYsdkLoginCallback takeLoginScreen() {
        IYsdkLoginCallback callback = loginScreen;
        if (callback == null) {
            throw new IllegalStateException("no login screen is shown");
        }
        loginScreen = null;
        return callback;
    }

    private static UserLoginRet result(int errorCode, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.errorCode = errorCode;
        ret.msg = msg;
        return ret;
    }
}
