/*
 * Holds three drawable constants; felis_splash_screen equals the field of that name in
 * publisher.core's R$drawable.
 */
package com.ixtenix.felis.publisher.outfit7.china;

public final class R$drawable {
  public static final int felis_splash_screen = 0x7f0801c8;

  public static final int felis_splash_screen_foreground_logo_bottom = 0x7f0801ca;

  public static final int felis_splash_screen_foreground_logo_center = 0x7f0801cb;

  private R$drawable() {}
}
