/*
 * Maps drawable names to int identifiers held as public static fields of one holder class that
 * cannot be instantiated. Nothing here computes or loads anything; callers read a field and pass
 * the number on. The 131 fields are declared in alphabetical order, and their values rise strictly
 * in that same order, though not contiguously. Because the fields are not final, each read happens
 * at run time from the initialized class, rather than being folded into the caller as a
 * compile-time constant.
 */
package com.google.android.material;

/**
 * The dollar sign is a legal identifier character, so callers name this top-level class as
 * R$drawable. It is final, and with the private constructor below it can be neither subclassed nor
 * instantiated, which leaves only its static fields in use.
 */
public final class R$drawable {
  /**
   * Each field is a plain mutable static int, so none can serve as a case label in a switch
   * statement; compare with if/else or look values up in a map instead. Any assignment to a field
   * changes the value that every later reader sees.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  public static int abc_action_bar_item_background_material = 0x7f080007;
  
  public static int abc_btn_borderless_material = 0x7f080008;
  
  public static int abc_btn_check_material = 0x7f080009;
  
  public static int abc_btn_check_material_anim = 0x7f08000a;
  
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
  
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
  
  public static int abc_btn_colored_material = 0x7f08000d;
  
  public static int abc_btn_default_mtrl_shape = 0x7f08000e;
  
  public static int abc_btn_radio_material = 0x7f08000f;
  
  public static int abc_btn_radio_material_anim = 0x7f080010;
  
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;
  
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;
  
  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;
  
  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;
  
  public static int abc_cab_background_internal_bg = 0x7f080015;
  
  public static int abc_cab_background_top_material = 0x7f080016;
  
  public static int abc_cab_background_top_mtrl_alpha = 0x7f080017;
  
  public static int abc_control_background_material = 0x7f080018;
  
  public static int abc_dialog_material_background = 0x7f080019;
  
  public static int abc_edit_text_material = 0x7f08001a;
  
  public static int abc_ic_ab_back_material = 0x7f08001b;
  
  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001c;
  
  public static int abc_ic_clear_material = 0x7f08001d;
  
  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001e;
  
  public static int abc_ic_go_search_api_material = 0x7f08001f;
  
  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080020;
  
  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080021;
  
  public static int abc_ic_menu_overflow_material = 0x7f080022;
  
  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080023;
  
  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080024;
  
  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080025;
  
  public static int abc_ic_search_api_material = 0x7f080026;
  
  public static int abc_ic_voice_search_api_material = 0x7f080027;
  
  public static int abc_item_background_holo_dark = 0x7f080028;
  
  public static int abc_item_background_holo_light = 0x7f080029;
  
  public static int abc_list_divider_material = 0x7f08002a;
  
  public static int abc_list_divider_mtrl_alpha = 0x7f08002b;
  
  public static int abc_list_focused_holo = 0x7f08002c;
  
  public static int abc_list_longpressed_holo = 0x7f08002d;
  
  public static int abc_list_pressed_holo_dark = 0x7f08002e;
  
  public static int abc_list_pressed_holo_light = 0x7f08002f;
  
  public static int abc_list_selector_background_transition_holo_dark = 0x7f080030;
  
  public static int abc_list_selector_background_transition_holo_light = 0x7f080031;
  
  public static int abc_list_selector_disabled_holo_dark = 0x7f080032;
  
  public static int abc_list_selector_disabled_holo_light = 0x7f080033;
  
  public static int abc_list_selector_holo_dark = 0x7f080034;
  
  public static int abc_list_selector_holo_light = 0x7f080035;
  
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;
  
  public static int abc_popup_background_mtrl_mult = 0x7f080037;
  
  public static int abc_ratingbar_indicator_material = 0x7f080038;
  
  public static int abc_ratingbar_material = 0x7f080039;
  
  public static int abc_ratingbar_small_material = 0x7f08003a;
  
  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;
  
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;
  
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;
  
  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;
  
  public static int abc_scrubber_track_mtrl_alpha = 0x7f08003f;
  
  public static int abc_seekbar_thumb_material = 0x7f080040;
  
  public static int abc_seekbar_tick_mark_material = 0x7f080041;
  
  public static int abc_seekbar_track_material = 0x7f080042;
  
  public static int abc_spinner_mtrl_am_alpha = 0x7f080043;
  
  public static int abc_spinner_textfield_background_material = 0x7f080044;
  
  /**
   * The values skip here: the previous field holds 0x7f080044 and this one holds 0x7f080047, so
   * the two values in between belong to no field of this class. Never derive one identifier by
   * adding an offset to a neighbour.
   */
  public static int abc_switch_thumb_material = 0x7f080047;
  
  public static int abc_switch_track_mtrl_alpha = 0x7f080048;
  
  public static int abc_tab_indicator_material = 0x7f080049;
  
  public static int abc_tab_indicator_mtrl_alpha = 0x7f08004a;
  
  public static int abc_text_cursor_material = 0x7f08004b;
  
  public static int abc_textfield_activated_mtrl_alpha = 0x7f08004f;
  
  public static int abc_textfield_default_mtrl_alpha = 0x7f080050;
  
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080051;
  
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f080052;
  
  public static int abc_textfield_search_material = 0x7f080053;
  
  public static int abc_vector_test = 0x7f080054;
  
  /**
   * Another gap: 0x7f080054 above is followed by 0x7f08005a, which leaves five values with no
   * field in this class.
   */
  public static int avd_hide_password = 0x7f08005a;
  
  public static int avd_show_password = 0x7f08005b;
  
  /**
   * The step between name groups widens from here, from 0x7f08005b to 0x7f0800c0. A new field
   * placed in name order keeps the ascending pattern only if its value is chosen to fit between
   * its neighbours.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f0800c0;
  
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800c1;
  
  public static int btn_checkbox_unchecked_mtrl = 0x7f0800c2;
  
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800c3;
  
  public static int btn_radio_off_mtrl = 0x7f0800c4;
  
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800c5;
  
  public static int btn_radio_on_mtrl = 0x7f0800c6;
  
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800c7;
  
  public static int design_fab_background = 0x7f080170;
  
  public static int design_ic_visibility = 0x7f080171;
  
  public static int design_ic_visibility_off = 0x7f080172;
  
  public static int design_password_eye = 0x7f080173;
  
  public static int design_snackbar_background = 0x7f080174;
  
  /**
   * ic_clock_black_24dp takes 0x7f0801f6 and ic_keyboard_black_24dp takes 0x7f0801f8, so even
   * fields that sit next to each other in name order can be two apart in value.
   */
  public static int ic_clock_black_24dp = 0x7f0801f6;
  
  public static int ic_keyboard_black_24dp = 0x7f0801f8;
  
  public static int ic_mtrl_checked_circle = 0x7f0801f9;
  
  public static int ic_mtrl_chip_checked_black = 0x7f0801fa;
  
  public static int ic_mtrl_chip_checked_circle = 0x7f0801fb;
  
  public static int ic_mtrl_chip_close_circle = 0x7f0801fc;
  
  public static int material_cursor_drawable = 0x7f080309;
  
  public static int material_ic_calendar_black_24dp = 0x7f08030a;
  
  public static int material_ic_clear_black_24dp = 0x7f08030b;
  
  public static int material_ic_edit_black_24dp = 0x7f08030c;
  
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f08030d;
  
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f08030e;
  
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08030f;
  
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080310;
  
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f080311;
  
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f080312;
  
  public static int mtrl_dialog_background = 0x7f08034d;
  
  public static int mtrl_dropdown_arrow = 0x7f08034e;
  
  public static int mtrl_ic_arrow_drop_down = 0x7f08034f;
  
  public static int mtrl_ic_arrow_drop_up = 0x7f080350;
  
  public static int mtrl_ic_cancel = 0x7f080351;
  
  public static int mtrl_ic_error = 0x7f080352;
  
  public static int mtrl_navigation_bar_item_background = 0x7f080353;
  
  public static int mtrl_popupmenu_background = 0x7f080354;
  
  public static int mtrl_popupmenu_background_dark = 0x7f080355;
  
  public static int mtrl_tabs_default_indicator = 0x7f080356;
  
  /**
   * navigation_empty_icon at 0x7f08035e follows mtrl_tabs_default_indicator at 0x7f080356, with
   * seven unassigned values between them.
   */
  public static int navigation_empty_icon = 0x7f08035e;
  
  public static int notification_action_background = 0x7f080362;
  
  public static int notification_bg = 0x7f080363;
  
  public static int notification_bg_low = 0x7f080364;
  
  public static int notification_bg_low_normal = 0x7f080365;
  
  public static int notification_bg_low_pressed = 0x7f080366;
  
  public static int notification_bg_normal = 0x7f080367;
  
  public static int notification_bg_normal_pressed = 0x7f080368;
  
  public static int notification_icon_background = 0x7f080369;
  
  public static int notification_template_icon_bg = 0x7f08036b;
  
  public static int notification_template_icon_low_bg = 0x7f08036c;
  
  public static int notification_tile_bg = 0x7f08036d;
  
  public static int notify_panel_notification_icon_bg = 0x7f08036e;
  
  /**
   * Across the class the values run from 0x7f080006 to 0x7f080417, a width of 0x411, or 1041,
   * while only 131 fields are declared. An array indexed by value minus the first value would
   * therefore be mostly empty, so any reverse lookup from number to name needs a map keyed by
   * value.
   */
  public static int test_custom_background = 0x7f080414;
  
  public static int tooltip_frame_dark = 0x7f080416;
  
  public static int tooltip_frame_light = 0x7f080417;
  
  /**
   * Private and empty, so no instance is ever created; every field is static and is reached
   * through the class name.
   */
  private R$drawable() {}
}
