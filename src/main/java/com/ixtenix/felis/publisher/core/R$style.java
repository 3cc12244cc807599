/*
 * Holds three inline style constants, which Java inlines into reading classes, so changed values
 * need those classes recompiled.
 */
package com.ixtenix.felis.publisher.core;

public final class R$style {
  public static final int ThemeFelisBase = 0x7f130265;

  public static final int ThemeFelisSplash = 0x7f130266;

  public static final int ThemeFelisSplashAnimated = 0x7f130267;

  private R$style() {}
}
