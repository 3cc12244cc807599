/*
 * Holds the int ids of the ui package's drawable resources for dialogs, buttons and press effects,
 * all as inline compile-time constants behind a private constructor.
 */
package com.ixtenix.felis.ui;

public final class R$drawable {
  public static final int fls_ui_dialog_background = 0x7f0801d7;

  public static final int fls_ui_dialog_background_insets = 0x7f0801d8;

  public static final int fls_ui_dialog_no_wifi_signal = 0x7f0801d9;

  public static final int fls_ui_dialog_title_background = 0x7f0801da;

  public static final int fls_ui_exit_button = 0x7f0801db;

  public static final int fls_ui_exit_button_pressed = 0x7f0801dc;

  public static final int fls_ui_exit_button_selector = 0x7f0801dd;

  public static final int fls_ui_exit_icon = 0x7f0801de;

  public static final int fls_ui_no_internet_dialog_bg = 0x7f0801df;

  public static final int fls_ui_primary_button_background = 0x7f0801e0;

  public static final int fls_ui_secondary_button_background = 0x7f0801e1;

  /**
   * R$color has fields with these same ui_press_effect_ names but different values, so the owning
   * class decides which resource is meant.
   */
  public static final int ui_press_effect_dark = 0x7f08042c;

  public static final int ui_press_effect_light = 0x7f08042d;

  public static final int ui_press_effect_light_borderless = 0x7f08042e;

  private R$drawable() {}
}
