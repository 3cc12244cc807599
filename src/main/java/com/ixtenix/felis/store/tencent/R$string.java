/*
 * Holds one string resource constant behind a private constructor.
 */
package com.ixtenix.felis.store.tencent;

public final class R$string {
  public static final int felis_config_rest_id = 0x7f1200a4;

  private R$string() {}
}
