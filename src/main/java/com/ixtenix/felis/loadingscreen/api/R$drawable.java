/*
 * Holds drawable resource IDs for the loading screen background and logo translation.
 */
package com.ixtenix.felis.loadingscreen.api;

public final class R$drawable {
  private R$drawable() {
  }

  public static int loading_screen_background = 2131231489;

  public static int loading_screen_logo_translation = 2131231491;
}
