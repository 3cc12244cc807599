/*
 * Holds two view ids assigned in the static block, so neither is a compile-time constant.
 */
package com.ixtenix.felis.publisher.core;

public final class R$id {
  public static final int animation;

  public static final int root_view;

  static {
    animation = 0x7f0a0055;
    root_view = 0x7f0a05e0;
  }

  private R$id() {}
}
