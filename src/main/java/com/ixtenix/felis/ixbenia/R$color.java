/*
 * Holds the integer resource IDs of thirty-three gw_ colors. A color is obtained by passing one of
 * these IDs to the resource system, so a theme or configuration change can alter the color without
 * changing the ID.
 */
package com.ixtenix.felis.ixbenia;

public final class R$color {
    /**
     * Each field is a static final int set from a literal, so Java copies the number into every
     * class that reads it at compile time; code using these must be recompiled whenever
     * regenerated resources change an ID.
     */
    public static final int gw_background_color = 2131099790;
    public static final int gw_btn_text_color = 2131099791;
    public static final int gw_button_stroke = 2131099792;
    public static final int gw_design_background_end = 2131099793;
    public static final int gw_design_background_start = 2131099794;
    public static final int gw_design_badge = 2131099795;
    public static final int gw_design_badge_icon = 2131099796;
    public static final int gw_design_button = 2131099797;
    public static final int gw_design_button_stroke = 2131099798;
    public static final int gw_design_close = 2131099799;
    public static final int gw_design_close_stroke = 2131099800;
    public static final int gw_design_close_tint = 2131099801;
    public static final int gw_design_header = 2131099802;
    public static final int gw_design_header_notch = 2131099803;
    public static final int gw_divider_color = 2131099804;
    public static final int gw_footer_background = 2131099805;
    public static final int gw_footer_text_color = 2131099806;
    public static final int gw_header_notch_color = 2131099807;
    public static final int gw_header_stroke = 2131099808;
    public static final int gw_header_text_color = 2131099809;
    public static final int gw_header_text_shadow = 2131099810;
    public static final int gw_item_text_color = 2131099811;
    public static final int gw_plate_button_text_stroke_color_ad = 2131099812;
    public static final int gw_plate_button_text_stroke_color_currency = 2131099813;
    public static final int gw_spinner_dialog_background_color = 2131099814;
    public static final int gw_text_color = 2131099815;
    public static final int gw_text_event_color = 2131099816;
    public static final int gw_timer_fill = 2131099817;
    public static final int gw_timer_font_color = 2131099818;
    public static final int gw_timer_stroke = 2131099819;
    public static final int gw_video_background = 2131099820;
    public static final int gw_video_button_shadow_color = 2131099821;
    public static final int gw_video_button_stroke = 2131099822;

    /**
     * The private constructor prevents instantiation, leaving the class as a holder of constants
     * only.
     */
    private R$color() {}
}
