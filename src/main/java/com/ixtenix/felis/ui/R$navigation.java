/*
 * Holds the id of one navigation resource; the class cannot be instantiated.
 */
package com.ixtenix.felis.ui;

public final class R$navigation {
  public static final int felis_navigation_ui = 0x7f0f000b;

  private R$navigation() {}
}
