/*
 * Holds the navigation graph resource ID for the loading screen.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$navigation {
  private R$navigation() {
  }

  public static int felis_navigation_loading_screen = 2131689481;
}
