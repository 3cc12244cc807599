/*
 * Holds the ui package's layout ids; five are assigned in the static block and only
 * ui_loading_indicator is an inline compile-time constant. The private constructor blocks
 * instances.
 */
package com.ixtenix.felis.ui;

public final class R$layout {
  public static final int fls_ui_confirmation_dialog;

  public static final int fls_ui_no_internet_dialog;

  public static final int fls_ui_webview_layout;

  public static final int ui_fragment_data;

  public static final int ui_item_loading_indicator;

  public static final int ui_loading_indicator = 0x7f0d01cd;

  static {
    fls_ui_confirmation_dialog = 0x7f0d0078;
    fls_ui_no_internet_dialog = 0x7f0d0079;
    fls_ui_webview_layout = 0x7f0d007a;
    ui_fragment_data = 0x7f0d01cb;
    ui_item_loading_indicator = 0x7f0d01cc;
  }

  private R$layout() {}
}
