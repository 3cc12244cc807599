/*
 * Null-tolerant wrappers over a Context for the package manager, package name, activity metadata
 * and asset streams; when the context is missing, each returns a fallback (blank ActivityInfo,
 * null, empty string or null stream) instead of throwing.
 */
package com.tencent.ysdk.shell;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class AppContextUtils {
  /**
   * A null context gives a blank ActivityInfo. GET_META_DATA fills metaData. An undeclared activity
   * throws NameNotFoundException.
   */
  public static ActivityInfo getActivityInfo2(Context context, String packageName, String activityClassName)
          throws PackageManager.NameNotFoundException {
    ActivityInfo info = new ActivityInfo();
    if (context == null) {
      return info;
    }
    PackageManager manager = context.getPackageManager();
    ComponentName component = new ComponentName(packageName, activityClassName);
    return manager.getActivityInfo(component, PackageManager.GET_META_DATA);
  }

  /**
   * Goes through the application context, so any context from the same app gives the same manager.
   */
  public static PackageManager getPackageManager2(Context context) {
    if (context == null) {
      return null;
    }
    return context.getApplicationContext().getPackageManager();
  }

  public static String getPackageName2(Context context) {
    if (context == null) {
      return "";
    }
    return context.getApplicationContext().getPackageName();
  }

  /**
   * Returns null when the context is null or the path is empty; otherwise the caller owns the
   * opened stream and must close it.
   */
  public static InputStream openAsset(Context context, String path) throws IOException {
    if ((context != null) && (!TextUtils.isEmpty(path))) {
      return context.getResources().getAssets().open(path);
    }

    return null;
  }
}
