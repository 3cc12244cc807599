/*
 * Holds one drawable id assigned in a static block, so it is not a compile-time constant.
 */
package com.ixtenix.felis.share;

public final class R$drawable {
  public static final int loading_screen_logo_translation;

  static {
    loading_screen_logo_translation = 0x7f08031c;
  }

  private R$drawable() {}
}
