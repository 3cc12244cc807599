/*
 * Holds the boolean resource ID for enabling the in-app purchase disclaimer.
 */
package com.ixtenix.felis.loadingscreen.api;

public final class R$bool {
  private R$bool() {
  }

  public static int felis_enable_iap_disclaimer = 2131034125;
}
