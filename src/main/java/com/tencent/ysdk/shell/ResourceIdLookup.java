/*
 * Looks up Android resource IDs by type and name. Each typed getter forwards to getResourceId with
 * a fixed type string. The one-argument overloads take Resources and the package name from
 * AppContext's current context, so that context must be available when they are called.
 */
package com.tencent.ysdk.shell;

import android.content.res.Resources;

import com.tencent.ysdk.shell.framework.AppContext;

public class ResourceIdLookup
{
  public static int getColorId(Resources res, String name, String packageName)
  {
    return getResourceId(res, "color", name, packageName);
  }

  public static int getDrawableId(Resources res, String name, String packageName)
  {
    return getResourceId(res, "drawable", name, packageName);
  }

  public static int getViewId(Resources res, String name, String packageName)
  {
    return getResourceId(res, "id", name, packageName);
  }

  public static int getLayoutId(Resources res, String name, String packageName)
  {
    return getResourceId(res, "layout", name, packageName);
  }

  public static int getStringId(Resources res, String name, String packageName)
  {
    return getResourceId(res, "string", name, packageName);
  }

  /**
   * Returns -1 when name or type is null or getIdentifier throws. getIdentifier itself returns 0
   * for a name that does not exist, so callers can see either value for a missing resource.
   */
  private static int getResourceId(Resources res, String type, String name, String packageName) {
    if ((null == type) || (null == name)) {
      YLog.log("type || name null");
      return -1;
    }

    try
    {
      // Argument order is name, type, package, unlike this method's own parameter order.
      return res.getIdentifier(name, type, packageName);
    } catch (Exception e) {
      e.printStackTrace();
      YLog.log("getIdentifier exception");
    }return -1;
  }

  /**
   * The current context is fetched twice, once for Resources and once for the package name.
   */
  public static int getDrawableId(String name)
  {
    return getDrawableId(AppContext.getInstance().getCurrentContext().getResources(), name, AppContext.getInstance().getCurrentContext().getPackageName());
  }

  public static int getViewId(String name)
  {
    return getViewId(AppContext.getInstance().getCurrentContext().getResources(), name, AppContext.getInstance().getCurrentContext().getPackageName());
  }

  public static int getLayoutId(String name)
  {
    return getLayoutId(AppContext.getInstance().getCurrentContext().getResources(), name, AppContext.getInstance().getCurrentContext().getPackageName());
  }

  public static int getStringId(String name)
  {
    return getStringId(AppContext.getInstance().getCurrentContext().getResources(), name, AppContext.getInstance().getCurrentContext().getPackageName());
  }

  public static int getColorId(String name)
  {
    return getColorId(AppContext.getInstance().getCurrentContext().getResources(), name, AppContext.getInstance().getCurrentContext().getPackageName());
  }
}
