/*
 * Owns a single floating debug icon and tips window, builds a text summary of app, device-id and
 * login values, and copies text to the clipboard. The instance is built lazily from the
 * application context. initWindow caches the activity's window manager and shows the icon after a
 * delay, and release dismisses the icon. The debug HTTP domain lives in a preference key, which
 * the clear and reset methods overwrite with an empty string.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AppContext;

public class DebugPanel {
    private DebugIconView collector;
    private TipsWindowManager tipsManager;
    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static DebugPanel instance;
    /**
     * Static cache shared by all callers: initWindow fills it from an activity, and
     * getWindowManager fills it from the app context when it is still empty.
     */
    private static WindowManager windowManager;

    public void loadDebugDomain() {
        PreferenceStore.getString("key_debug_http_domain");
    }

    public void initWindow(Activity activity) {
        // The activity's window manager replaces any cached one, so later getWindowManager calls
        // return it rather than the app-context one.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The icon is not shown at once: showing it is scheduled on the shared ThreadPool with a
        // delay of 3000; collector is always non-null because the constructor creates it.
        ThreadPool.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                collector.show();
            }
        }, 3000);
    }

    /**
     * 复制到剪贴板
     */
    public void copyToClipboard(String sInfo) {
        // Uses the context from AppContext, so it needs no activity; the plain-text clip replaces
        // whatever the primary clipboard held.
        ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", sInfo);
        clipboard.setPrimaryClip(clip);
    }


    /**
     * Private, so getInstance is the only way to create it; both views are built from the same
     * application context.
     */
    private DebugPanel(Context context) {
        collector = new DebugIconView(context);
        tipsManager = new TipsWindowManager(context);
    }

    /**
     * Double-checked creation: only the first call creates the panel, so every view is bound to
     * the app context that AppContext returned at that time.
     */
    public static DebugPanel getInstance() {
        if (instance == null) {
            synchronized (DebugPanel.class) {
                if (instance == null) {
                    instance = new DebugPanel(AppContext.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    public void release() {
        collector.dismiss();
    }

    /**
     * 调试信息
     *
     * @return 调试信息
     */
    public String getDebugInfo() {
        // Needs a non-null login result, because its open_id, pf and pf_key fields are read
        // directly below.
        UserLoginRet loginInfo = getLoginInfo();
        // Values are joined in a fixed order, with a newline between groups: package name; app id
        // and key; wx app key and both QImei values; openid, pf and pf_key; then the remaining
        // time from ZenvaRioManager.
        return "pkgName: " + AppContext.getInstance().getPackageName()
                + "\n"
                + "appid: " + AppContext.getInstance().getAppId()
                + ""
                + AppContext.getInstance().getAppKey()
                + "\n"
                + "wx_appkey: " + AppContext.getInstance().getWxAppKey()
                + ""
                + YSDKApi.getQImei() + ""
                + YSDKApi.getQImei36()
                + "\n"
                + "openid: " + loginInfo.open_id + ""
                + loginInfo.pf + ""
                + loginInfo.pf_key
                + "\n"
                + "防沉迷时长(秒，每5分钟刷新一次)："
                + ZenvaRioManager.getInstance().getRemainTime();
    }

    /**
     * 渠道信息
     *
     * @return 渠道信息
     */
    public String getChannelInfo() {
        return AppContext.getInstance().getChannel();
    }


    public UserLoginRet getLoginInfo() {
        return LoginManager.getInstance().getLoginRet();
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            // Falls back to the app context's window manager when initWindow has not run yet, and
            // caches it.
            windowManager = (WindowManager) AppContext.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void closeTips() {
        tipsManager.close();
    }

    public void clearDebugHttpDomain() {
        // Stores an empty string instead of removing the key, so readers still find the key.
        PreferenceStore.putString("key_debug_http_domain", "");
    }

    public void resetDebugHttpDomain() {
        PreferenceStore.putString("key_debug_http_domain", "");
    }
}
