/*
 * Finds a device notch rectangle through subclass hooks and caches it in an AuthDialog.
 * createDialog asks hasNotch first and calls findNotchRect only when it is true; getSafeRect
 * separately centres a notch of a given size on one screen edge.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

public abstract class AbstractNotchHelper
  implements DialogFactory
{
  /**
   * Filled by the first createDialog call, fallback included, and returned unchanged after that.
   */
  protected AuthDialog notchInfo;

  public Rect getSafeRect(Context context, int notchWidth, int notchHeight)
  {
    int screenWidth = DeviceUtil.getOrientation(context);
    int screenHeight = DisplayUtil.getScreenWidth(context);
    int realHeight = DisplayUtil.getScreenHeight(context);
    Rect mSafeInsetRect = new Rect();

    // getOrientation value 1 centres on the top edge: getScreenWidth 1080 with a 200x80 notch
    // gives left 440, right 640, bottom 80. Value 2 centres on the left edge using
    // getScreenHeight, and any other value returns an all-zero Rect.
    if (screenWidth == 1) {
      mSafeInsetRect.left = ((screenHeight - notchWidth) / 2);
      mSafeInsetRect.top = 0;
      mSafeInsetRect.right = (mSafeInsetRect.left + notchWidth);
      mSafeInsetRect.bottom = notchHeight;
    }
    else if (screenWidth == 2) {
      mSafeInsetRect.left = 0;
      mSafeInsetRect.top = ((realHeight - notchHeight) / 2);
      mSafeInsetRect.right = notchWidth;
      mSafeInsetRect.bottom = (mSafeInsetRect.top + notchHeight);
    }

    return mSafeInsetRect;
  }

  public abstract boolean hasNotch(Context context)
    throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

  public abstract Rect findNotchRect(Context context)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

  @Override
  public AuthDialog createDialog(Context context)
  {
    if (this.notchInfo != null) {
      return this.notchInfo;
    }
    Rect mNotchRect = null;
    boolean hasNotch = false;
    try {
      hasNotch = hasNotch(context);
      if (!hasNotch) {
        this.notchInfo = new AuthDialog();
      }
      else {
        mNotchRect = findNotchRect(context);

        this.notchInfo = new AuthDialog(mNotchRect);
      }
    }
    catch (Exception e) {
      // An exception from either hook is logged and cached as the no-notch dialog, so the hooks
      // are not called again.
      YLog.logException("AbstractCommonNotch", e);

      this.notchInfo = new AuthDialog();
    }

    return this.notchInfo;
  }
}
