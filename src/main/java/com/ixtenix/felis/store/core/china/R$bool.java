/*
 * Holds one boolean resource id, an int naming the resource rather than the boolean value.
 */
package com.ixtenix.felis.store.core.china;

public final class R$bool {
  public static final int felis_skip_legacy_uid_providers = 0x7f05001a;

  private R$bool() {}
}
