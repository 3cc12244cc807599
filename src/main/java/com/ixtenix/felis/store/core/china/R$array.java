/*
 * Holds one array resource constant behind a private constructor.
 */
package com.ixtenix.felis.store.core.china;

public final class R$array {
  public static final int felis_native_html_array = 0x7f030006;

  private R$array() {}
}
