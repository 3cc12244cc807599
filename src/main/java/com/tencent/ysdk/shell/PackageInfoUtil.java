/*
 * Looks up a package's PackageInfo by name with flags 0, returning null for a null or empty name
 * or when the lookup throws.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageInfoUtil {

    public static PackageInfo getPackageInfo2(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return null;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
