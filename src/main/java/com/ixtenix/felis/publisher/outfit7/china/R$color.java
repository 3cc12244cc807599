/*
 * Holds one color constant equal to its namesake in publisher.core's R$color.
 */
package com.ixtenix.felis.publisher.outfit7.china;

public final class R$color {
  public static final int felis_splash_screen_background = 0x7f060083;

  private R$color() {}
}
