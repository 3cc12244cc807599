/*
 * Holds the int ids of views and navigation entries in the ui package. Thirteen are blank finals
 * filled by the static block and are therefore not compile-time constants; the rest are
 * initialized inline and get copied into reading classes. root_view has the same value as
 * publisher.core's R$id.root_view.
 */
package com.ixtenix.felis.ui;

public final class R$id {
  public static final int button_space;

  public static final int buttons_container;

  public static final int btn_negative;

  public static final int btn_positive;

  public static final int content_container;

  public static final int error_view;

  public static final int exit_button;

  public static final int loading_indicator_layout;

  public static final int root_view = 0x7f0a05e0;

  public static final int tv_message;

  public static final int tv_title;

  public static final int ui_no_conn_dialog_id;

  public static final int webview_button_close;

  public static final int webview_item;

  public static final int dialogMainLayout = 0x7f0a0178;

  /**
   * Shares its name with the navigation resource in R$navigation, but this is an id with a
   * different value.
   */
  public static final int felis_navigation_ui = 0x7f0a01ec;

  public static final int loading_indicator = 0x7f0a052b;

  public static final int nav_ui = 0x7f0a0579;

  public static final int nav_ui_confirmation_dialog = 0x7f0a057a;

  public static final int nav_ui_progress_dialog = 0x7f0a057b;

  public static final int titleText = 0x7f0a06b5;

  public static final int webview_framelayout = 0x7f0a074b;

  public static final int wifiImage = 0x7f0a074f;

  static {
    // The assignment order differs from the declaration order, which is harmless because each
    // blank final is assigned exactly once here.
    btn_negative = 0x7f0a0075;
    btn_positive = 0x7f0a0077;
    button_space = 0x7f0a007e;
    buttons_container = 0x7f0a007f;
    content_container = 0x7f0a015b;
    error_view = 0x7f0a01a1;
    exit_button = 0x7f0a01a3;
    loading_indicator_layout = 0x7f0a052c;
    tv_message = 0x7f0a0724;
    tv_title = 0x7f0a0728;
    ui_no_conn_dialog_id = 0x7f0a072b;
    webview_button_close = 0x7f0a074a;
    webview_item = 0x7f0a074c;
  }

  private R$id() {}
}
