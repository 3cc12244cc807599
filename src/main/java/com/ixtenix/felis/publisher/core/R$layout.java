/*
 * Holds one layout id set in a static block, so readers fetch it at run time.
 */
package com.ixtenix.felis.publisher.core;

public final class R$layout {
  public static final int activity_splash;

  static {
    activity_splash = 0x7f0d001d;
  }

  private R$layout() {}
}
