/*
 * Holds three string resource constants; the private constructor keeps the class uninstantiable.
 */
package com.ixtenix.felis.store.core.china;

public final class R$string {
  public static final int felis_app_store_group = 0x7f1200a1;

  public static final int felis_restore_id_prefix = 0x7f1200c2;

  public static final int felis_restore_id_second_prefix = 0x7f1200c3;

  private R$string() {}
}
