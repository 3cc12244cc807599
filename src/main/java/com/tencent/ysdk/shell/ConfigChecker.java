/*
 * Self-check helpers for manifest setup. They log failures under YSDK_CHECK and reportError also
 * shows a long toast by default. isActivityRegistered resolves an intent within the app's own
 * package to look for a named activity. The other checks test the theme and configChanges of an
 * ActivityInfo the caller supplies.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.AppContext;

import java.util.Iterator;
import java.util.List;

public abstract class ConfigChecker {
    public static void reportError(String message) {
        reportError(message, true);
    }

    /**
     * Toast duration 1 is Toast.LENGTH_LONG; with showToast false the error is only logged.
     */
    public static void reportError(String message, boolean showToast) {
        YLog.error("YSDK_CHECK", "YSDK Error: " + message);
        if (showToast) {
            Toast.makeText(AppContext.getInstance().getContext(), "YSDK配置自检发现配置错误,请结合日志进一步分析 \nYSDK Error: " + message, 1).show();
        }
    }

    public static boolean isActivityRegistered(Intent intent, String activityName) {
        String failMessage;
        PackageManager packageManager = AppContext.getInstance().getContext().getPackageManager();
        if (packageManager != null) {
            // This changes the caller's intent in place and limits the query to this app's own
            // activities.
            intent.setPackage(AppContext.getInstance().getContext().getPackageName());
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities whose filters accept
            // the default category are returned.
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
            Iterator<ResolveInfo> iterator = queryIntentActivities.iterator();
            boolean found = false;
            while (true) {
                if (iterator.hasNext()) {
                    ResolveInfo resolveInfo = iterator.next();
                    String packageName = AppContext.getInstance().getContext().getPackageName();
                    // A hit needs both the package and the fully qualified activity name to match,
                    // and the first hit ends the loop.
                    if (packageName.equals(resolveInfo.activityInfo.packageName) && activityName.equals(resolveInfo.activityInfo.name)) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (found) {
                return found;
            }
            failMessage = "the intent-filter of " + activityName + " has not be configured correctly";
        } else {
            failMessage = "PackageManager is null, check fail.";
        }
        // Both failure cases are logged without a toast.
        YLog.error("YSDK_CHECK", failMessage);
        return false;
    }

    public static boolean checkAlwaysPasses(ActivityInfo activityInfo, String activityName) {
        return true;
    }

    public static boolean checkTranslucentTheme(ActivityInfo activityInfo, String activityName) {
        // The theme resource id is compared exactly, so a theme derived from
        // Theme.Translucent.NoTitleBar still fails.
        if (activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
            reportError("AndroidMainfest: the theme of " + activityName + " must be Theme.Translucent.NoTitleBar");
            return false;
        }
        return true;
    }

    /**
     * Masks configChanges with 1184 and requires all three bits, while other bits may also be set,
     * so 1184 plus any extra flag passes but 1056 (orientation missing) fails.
     */
    public static boolean checkConfigChanges(ActivityInfo activityInfo, String activityName) {
        // orientation | keyboardHidden | screenSize
        if ((activityInfo.configChanges & 1184) != 1184) {
            reportError("AndroidMainfest: the configChanges of " + activityName + " must be orientation|screenSize|keyboardHidden");
            return false;
        }
        return true;
    }
}
