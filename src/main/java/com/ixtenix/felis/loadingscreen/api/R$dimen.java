/*
 * Holds the dimension resource ID for the logo's vertical bias.
 */
package com.ixtenix.felis.loadingscreen.api;

public final class R$dimen {
  private R$dimen() {
  }

  public static int fls_ls_cn_logo_vertical_bias = 2131165417;
}
