/*
 * Holds the background ratio string resource ID, same value as the china package's.
 */
package com.ixtenix.felis.loadingscreen.api;

public final class R$string {
  private R$string() {
  }

  public static int fls_ls_background_ratio = 2131886391;
}
