/*
 * Holds the string resource ID for the Bugly app identifier.
 */
package com.ixtenix.felis.errorreporting.bugly;

public final class R$string {
  private R$string() {
  }

  public static int felis_bugly_app_id = 2131886267;
}
