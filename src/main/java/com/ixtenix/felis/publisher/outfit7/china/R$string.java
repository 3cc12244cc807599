/*
 * Holds two string resource constants; the private constructor prevents instances.
 */
package com.ixtenix.felis.publisher.outfit7.china;

public final class R$string {
  public static final int felis_app_publisher_id = 0x7f12009e;

  public static final int felis_app_publisher_name = 0x7f12009f;

  private R$string() {}
}
