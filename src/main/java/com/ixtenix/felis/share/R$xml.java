/*
 * Holds one XML resource constant; no instances can be made.
 */
package com.ixtenix.felis.share;

public final class R$xml {
  public static final int share_file_paths = 0x7f15000a;

  private R$xml() {}
}
