/*
 * Holds boolean resource IDs for large-screen support and activity resizability.
 */
package com.ixtenix.felis.largescreen;

public final class R$bool {
  private R$bool() {
  }

  public static int felis_large_screen_enabled = 2131034131;

  public static int felis_resizable_activity = 2131034137;
}
