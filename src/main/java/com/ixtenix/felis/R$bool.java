/*
 * Holds an int identifier for one boolean Android resource; the class cannot be instantiated.
 */
package com.ixtenix.felis;

public final class R$bool {
  public static final int sab_internet_connection_breadcrumb_enabled = 2131034145;

  private R$bool() {
  }
}
