package com.tencent.ysdk.shell;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
  SENSOR(
          0),

  PORTRAIT(
          1),

  LANDSCAPE(
          2);


  int value;

  public int getValue() {
    return this.value;
  }

  /**
   * A null info, or any value not listed below (such as unspecified or sensor), gives SENSOR.
   */
  public static ScreenOrientation fromActivityInfo(ActivityInfo info) {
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
      // Android constants for landscape (0), reverse landscape (8), sensor landscape (6) and user
      // landscape (11).
      if ((screenOrientation == 0) || (screenOrientation == 8) || (screenOrientation == 6)
              || (screenOrientation == 11)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isPortrait(ActivityInfo info) {
    if (info != null) {
      int screenOrientation = info.screenOrientation;
      // Android constants for portrait (1), sensor portrait (7), reverse portrait (9) and user
      // portrait (12).
      if ((screenOrientation == 1) || (screenOrientation == 7) || (screenOrientation == 9)
              || (screenOrientation == 12)) {
        return true;
      }
    }
    return false;
  }
}
