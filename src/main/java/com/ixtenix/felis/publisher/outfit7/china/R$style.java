/*
 * Holds one style constant, equal to ThemeFelisSplash in publisher.core's R$style.
 */
package com.ixtenix.felis.publisher.outfit7.china;

public final class R$style {
  public static final int ThemeFelisSplash = 0x7f130266;

  private R$style() {}
}
