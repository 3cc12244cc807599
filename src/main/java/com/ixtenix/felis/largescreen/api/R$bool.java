package com.ixtenix.felis.largescreen.api;

/**
 * Holds the same value as felis_large_screen_enabled in com.ixtenix.felis.largescreen.
 */
public final class R$bool {
  private R$bool() {
  }

  public static int felis_large_screen_enabled = 2131034131;
}
