/*
 * Holds view IDs for the background and logo image views.
 */
package com.ixtenix.felis.loadingscreen.api;

public final class R$id {
  private R$id() {
  }

  public static int imgBackground = 2131362465;

  public static int imgLogo = 2131362469;
}
