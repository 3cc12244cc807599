/*
 * Reduces an activity's declared screenOrientation to three values: any of four landscape
 * constants gives LANDSCAPE (2), any of four portrait constants gives PORTRAIT (1), and everything
 * else, including a null ActivityInfo, gives SENSOR (0).
 */
package com.tencent.ysdk.shell;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
  SENSOR(
          0),

  PORTRAIT(
          1),

  LANDSCAPE(
          2);


  /**
   * Numeric code returned by getValue: 0 for SENSOR, 1 for PORTRAIT, 2 for LANDSCAPE.
   */
  int value;

  public int getValue() {
    return this.value;
  }

  public static ScreenOrientation fromActivityInfo(ActivityInfo info) {
    // The landscape and portrait constant sets do not overlap, so checking landscape first does
    // not change the result.
    if (isLandscape(info)) {
      return LANDSCAPE;
    }
    if (isPortrait(info)) {
      return PORTRAIT;
    }
    return SENSOR;
  }


  private ScreenOrientation(int value) {
    this.value = value;
  }

  private static boolean isLandscape(ActivityInfo info) {
    if (info != null) {
      int screenOrientation = info.screenOrientation;
      // Constants listed in neither check, such as plain SENSOR, USER or UNSPECIFIED, fall through
      // to SENSOR.
      if ((screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
              || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
              || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
              || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isPortrait(ActivityInfo info) {
    if (info != null) {
      int screenOrientation = info.screenOrientation;
      if ((screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
              || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
              || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
              || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)) {
        return true;
      }
    }
    return false;
  }
}
