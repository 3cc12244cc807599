/*
 * Holds the int ids of the ui package's dimension resources, grouped by the ui_button_,
 * ui_dialog_, ui_item_ and ui_no_internet_dialog_ prefixes plus a few single entries. Every field
 * is initialized inline, so each is a compile-time constant copied into code that reads it, and a
 * changed value reaches callers only after they are recompiled. The private constructor prevents
 * instances.
 */
package com.ixtenix.felis.ui;

public final class R$dimen {
  public static final int ui_button_min_height = 0x7f070336;

  public static final int ui_button_min_width = 0x7f070337;

  public static final int ui_button_padding_side = 0x7f070338;

  public static final int ui_button_padding_top_bottom = 0x7f070339;

  public static final int ui_button_text = 0x7f07033a;

  public static final int ui_dialog_insets = 0x7f07033b;

  public static final int ui_dialog_padding = 0x7f07033c;

  public static final int ui_dialog_text_padding = 0x7f07033d;

  public static final int ui_dialog_title_text = 0x7f07033e;

  public static final int ui_item_button_margin = 0x7f07033f;

  public static final int ui_item_button_padding = 0x7f070340;

  public static final int ui_item_loading_indicator_size = 0x7f070341;

  public static final int ui_item_loading_indicator_spacing = 0x7f070342;

  public static final int ui_no_internet_dialog_icon_size = 0x7f070343;

  public static final int ui_no_internet_dialog_margin_horizontal = 0x7f070344;

  public static final int ui_no_internet_dialog_min_height = 0x7f070345;

  public static final int ui_no_internet_dialog_min_width = 0x7f070346;

  public static final int ui_no_internet_dialog_padding = 0x7f070347;

  public static final int ui_no_internet_dialog_title_size = 0x7f070348;

  public static final int ui_round_corners_padding = 0x7f070349;

  public static final int ui_stroke_width = 0x7f07034a;

  /**
   * This ui_text is a dimension id and differs in value from the ui_text field of R$color.
   */
  public static final int ui_text = 0x7f07034b;

  private R$dimen() {}
}
