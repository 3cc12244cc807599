/*
 * Holds one dimension resource constant; the class cannot be instantiated.
 */
package com.ixtenix.felis.publisher.core;

public final class R$dimen {
  public static final int felis_splash_screen_max_size = 0x7f0700cb;

  private R$dimen() {}
}
