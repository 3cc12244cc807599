/*
 * Holds two drawable resource constants behind a private constructor, so no instances exist.
 */
package com.ixtenix.felis.publisher.core;

public final class R$drawable {
  public static final int felis_splash_screen = 0x7f0801c8;

  public static final int felis_splash_screen_animated = 0x7f0801c9;

  private R$drawable() {}
}
