/*
 * Holds one XML resource constant; the class cannot be instantiated.
 */
package com.ixtenix.felis.store.core.china;

public final class R$xml {
  public static final int network_security_config = 0x7f150009;

  private R$xml() {}
}
