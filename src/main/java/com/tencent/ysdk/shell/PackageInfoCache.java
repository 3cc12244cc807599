/*
 * Looks up the PackageInfo of one fixed package name through the package manager of the AppContext
 * context, and keeps it in a static field. Only a successful lookup is stored, so while the
 * package is absent every call queries again and returns null.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.AppContext;

public class PackageInfoCache {
    private static PackageInfo qqDownloaderInfo;

    public static PackageInfo getQqDownloaderInfo() {
        if (qqDownloaderInfo != null) {
            return qqDownloaderInfo;
        }
        PackageManager packageManager = AppContextUtils.getPackageManager2(AppContext.getInstance().getContext());
        try {
            qqDownloaderInfo = packageManager.getPackageInfo("com.tencent.android.qqdownloader", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return qqDownloaderInfo;
    }
}
