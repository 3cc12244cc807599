/*
 * Holds an int identifier for one string Android resource; the class cannot be instantiated.
 */
package com.ixtenix.felis;

public final class R$string {
  public static final int icon_name = 2131886417;

  private R$string() {
  }
}
