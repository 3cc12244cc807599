/*
 * Holds the background ratio string resource ID, same value as in the loading screen api package.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$string {
  private R$string() {
  }

  public static int fls_ls_background_ratio = 2131886391;
}
