/*
 * Builds the native accelerate tab for a floating-menu item and launches deep links into an
 * external app's accelerate list and speed-test pages. getAccelerateView is the entry point. Only
 * the jump URL "accelerate", in any letter case, yields a NetSpeedTestView, which
 * createAccelerateView builds when config allows. The view's listener calls jumpToAccelerate. That
 * method checks whether an installed app can handle the deep link, then either starts it or opens
 * a download page, and reports the outcome as a YybStatus.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.AppContext;

import java.util.List;
import java.util.Locale;

public class AccelerateHelper {
    /**
     * Set when createAccelerateView throws. From then on, getAccelerateView returns null for
     * "accelerate" without trying again, since nothing in the class clears it.
     */
    private static boolean accelerateFailed = false;

    /**
     * 构造原生应用宝加速tab
     */
    private static NetSpeedTestView createAccelerateView(@NonNull MenuItem menuItem, @NonNull Context context) {
        // The config key defaults to true, so the tab is built unless it is explicitly false.
        // Returning null leaves the menu without this view.
        boolean enableAccelerate = ConfigReader.getBoolean("YSDK_USE_NATIVE_ACCELERATE_TAB", true);
        if (!enableAccelerate) {
            return null;
        }
        NetSpeedTestView netSpeedTestView = new NetSpeedTestView(context, menuItem);
        netSpeedTestView.setListener(new AccelerateMenuListener() {
            @Override
            public void onAccelerateList() {
                // 跳至应用宝 加速列表页
                try {

                    // Any exception from the list jump is swallowed, so a failed click shows
                    // nothing to the user.
                    String jumpUrl = "tmast://gameacc/list?back_jump_url=tmast://found";
                    jumpToAccelerate(jumpUrl);
                } catch (Throwable e) {

                }
            }

            @Override
            public void onClose() {

            }

            // Builds the speed-test link from the host app's package name, label and app id, with
            // a back link to the list page. If the jump throws, a toast asks the user to install
            // the latest version and DEFAULT is returned.
            @Override
            public YybStatus onSpeedTest() {

                // 跳至应用宝 加速测速页
                String jumpUrl = String.format(
                        Locale.CHINA,
                        "tmast://gameacc/speed?"
                                + "back_jump_url=tmast://gameacc/list?back_jump_url=tmast://found"
                                + "&package_name=%1$s"
                                + "&app_name=%2$s"
                                + "&report_context={\"uni_related_appid\":\"%3$s\"}",
                        AppContext.getInstance().getContext().getPackageName(),
                        getAppName(),
                        AppContext.getInstance().getAppId()
                );
                YLog.debug("YSDK", "JUMP_2_YYB_ACCELERATE_TMAST= " + jumpUrl);
                try {
                    YybStatus yybStatus = jumpToAccelerate(jumpUrl);
                    return yybStatus;
                } catch (Throwable e) {
                    Toast.makeText(context, "请下载最新应用宝后体验加速功能", Toast.LENGTH_LONG).show();
                }
                return YybStatus.DEFAULT;
            }
        });
        return netSpeedTestView;
    }

    /**
     * Returns null for an empty URL, a null context, any URL other than "accelerate", or after an
     * earlier build failure. When createAccelerateView throws, the catch records the failure and
     * control falls through to the default branch, so that call also returns null.
     */
    @Nullable
    public static Overlay getAccelerateView(
            @NonNull MenuItem menuItem,
            @Nullable String jumpUrl,
            @Nullable Context context) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        String temp = jumpUrl.toLowerCase();
        switch (temp) {
            case "accelerate":
                try {
                    if (accelerateFailed) {
                        return null;
                    }
                    return createAccelerateView(menuItem, context);
                } catch (Throwable e) {
                    accelerateFailed = true;
                    YLog.warn("YSDK", "generate accelerate view fail " + e.getMessage());
                }

            default:
                return null;
        }
    }

    /**
     * Needs a current activity; without one it returns DEFAULT and starts nothing. The version
     * string is empty when the version code is 0 or less, so either speed-acc support or a
     * positive version code is needed to try the deep link; otherwise the download page opens. The
     * returned status carries the version string, whether it is non-empty, and whether the deep
     * link was actually started.
     */
    public static YybStatus jumpToAccelerate(@NonNull String jumpUrl) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null) {
            return YybStatus.DEFAULT;
        }
        int versionCode = YybVersionUtil.getVersionCode();
        String accelerateVersion = "";
        if (versionCode > 0) {
            accelerateVersion += versionCode;
        }
        boolean isSpeedAccSupport = NetworkSpeedTester.isSpeedAccSupported(
                AppContext.getInstance().getApplicationContext()
        );
        YLog.debug("YSDK", "startYybAccInner speedAccSupport= " + isSpeedAccSupport);
        if (isSpeedAccSupport || !TextUtils.isEmpty(accelerateVersion)) {
            Intent i = new Intent("android.intent.action.VIEW");
            i.setPackage("com.tencent.android.qqdownloader");
            String realJumpUrl;
            // Without speed-acc support, a version code below 8381130 gets a fixed webview URL
            // instead of jumpUrl. For example, 8000000 takes the fixed URL, while 8381130, or any
            // code with speed-acc support, keeps jumpUrl.
            if (!isSpeedAccSupport && versionCode < 8381130) {
                realJumpUrl = "tmast://webview?mode=0&url=https%3A%2F%2Fpages.example%2Fssr%2F23906.html";
            } else {
                realJumpUrl = jumpUrl;
            }
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(realJumpUrl));
            // Resolving first tells whether an installed app in the set package handles the URL.
            // An empty result leads to the download page instead of calling startActivity, which
            // would throw ActivityNotFoundException.
            List<ResolveInfo> rl = activity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

            Bundle bundle = new Bundle();
            // 上报来源
            String origin = "ANDROIDPT.OTHERS.YSDK_XUANFUCHUANG_JIASUDIAOQI";
            bundle.putString("via", origin);
            i.putExtras(bundle);
            if (rl == null || rl.isEmpty()) {
                // 未安装应用宝 或 该版本不支持启动应用
                jumpToDownload(activity);
                return new YybStatus(accelerateVersion, !TextUtils.isEmpty(accelerateVersion), false);
            } else {
                YLog.debug("YSDK", "jump2 yyb accelerate");
                activity.startActivity(i);
                return new YybStatus(accelerateVersion, !TextUtils.isEmpty(accelerateVersion), true);
            }
        } else {
            jumpToDownload(activity);
        }
        return new YybStatus(accelerateVersion, !TextUtils.isEmpty(accelerateVersion), false);
    }


    public static String getAppName() {
        return getAppLabel();
    }

    /**
     * Opens a fixed download URL through an implicit VIEW intent in a new task, letting the system
     * pick the handler.
     */
    private static void jumpToDownload(Activity activity) {
        String downloadUrl = "http://store.example/download?g_f=1246886";

        YLog.debug("YSDK", "jump2 yyb download for accelerate");

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri downloadUri = Uri.parse(downloadUrl);
        intent.setData(downloadUri);
        activity.startActivity(intent);
    }

    /**
     * Reads the label of the host app's own package; a NameNotFoundException is swallowed.
     */
    private static String getAppLabel() {
        ApplicationInfo info = null;
        PackageManager pm = null;
        try {
            Context context = AppContext.getInstance().getContext();
            pm = context.getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(info);
    }
}
