/*
 * Looks up a package's PackageInfo with no flags, returning null for a null or empty name and when
 * the lookup throws, for instance because the package is not installed.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtil {
    public static PackageInfo getPackageInfo2(Context context, String packName)
    {
        PackageInfo pi = null;
        if (packName != null && !packName.isEmpty())
        {
            try
            {
                pi = context.getPackageManager().getPackageInfo(packName, 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return pi;
    }
}
