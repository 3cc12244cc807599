/*
 * Holds the int ids of the ui package's color resources, one field per color, with a private
 * constructor so no instance is ever made. Most fields are set inline and are compile-time
 * constants that Java copies into any class reading them; ui_black, ui_image_placeholder and
 * ui_white are instead assigned in the static block and read at run time.
 */
package com.ixtenix.felis.ui;

public final class R$color {
  public static final int ui_background = 0x7f0601a7;

  public static final int ui_black;

  public static final int ui_dialog_title_background = 0x7f0601a9;

  public static final int ui_dialog_title_text = 0x7f0601aa;

  public static final int ui_error_text = 0x7f0601ab;

  public static final int ui_error_text_shadow = 0x7f0601ac;

  public static final int ui_image_placeholder;

  public static final int ui_loading_indicator = 0x7f0601ae;

  public static final int ui_no_internet_dialog_background_color = 0x7f0601af;

  public static final int ui_no_internet_dialog_title_color = 0x7f0601b0;

  public static final int ui_press_effect_dark = 0x7f0601b1;

  public static final int ui_press_effect_light = 0x7f0601b2;

  public static final int ui_primary_button_background = 0x7f0601b3;

  public static final int ui_primary_button_stroke = 0x7f0601b4;

  public static final int ui_primary_button_text = 0x7f0601b5;

  public static final int ui_secondary_button_background = 0x7f0601b6;

  public static final int ui_secondary_button_stroke = 0x7f0601b7;

  public static final int ui_secondary_button_text = 0x7f0601b8;

  public static final int ui_text = 0x7f0601b9;

  public static final int ui_text_important = 0x7f0601ba;

  public static final int ui_white;

  static {
    // These assignments run once when the class initializes; unlike the inline fields, they cannot
    // serve as switch case labels or annotation values.
    ui_black = 0x7f0601a8;
    ui_image_placeholder = 0x7f0601ad;
    ui_white = 0x7f0601bb;
  }

  private R$color() {}
}
