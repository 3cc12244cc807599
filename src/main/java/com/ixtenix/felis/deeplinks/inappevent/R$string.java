/*
 * Holds the string resource ID for the in-app event deep link scheme.
 */
package com.ixtenix.felis.deeplinks.inappevent;

public final class R$string {
  private R$string() {
  }

  public static int felis_deeplinks_inappevent_scheme = 2131886269;
}
