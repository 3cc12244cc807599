/*
 * Holds the layout resource ID for the loading screen background.
 */
package com.ixtenix.felis.loadingscreen.api;

public final class R$layout {
  private R$layout() {
  }

  public static int fls_loading_screen_background = 2131558517;
}
