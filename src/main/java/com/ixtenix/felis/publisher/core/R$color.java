/*
 * Holds one color resource constant; the private constructor blocks instances.
 */
package com.ixtenix.felis.publisher.core;

public final class R$color {
  public static final int felis_splash_screen_background = 0x7f060083;

  private R$color() {}
}
