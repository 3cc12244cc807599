/*
 * Holds the integer resource IDs of sixty dimension resources. A constant names a dimension but
 * carries no measurement; the size is read through the resource system, which converts the stored
 * unit for the current screen density and configuration.
 */
package com.ixtenix.felis.ixbenia;

public final class R$dimen {
    /**
     * animation_scale is the only entry without the gw_ prefix, and its ID lies apart from the
     * others, which rise by one in the order listed.
     */
    public static final int animation_scale = 2131165268;
    /**
     * These are compile-time constants inlined into reading classes; regenerating the resources
     * can change the numbers, so dependent code must be recompiled along with this class.
     */
    public static final int gw_banner_margin = 2131165409;
    public static final int gw_external_cta_text_size = 2131165410;
    public static final int gw_external_title = 2131165411;
    public static final int gw_font_size_item_text = 2131165412;
    public static final int gw_font_size_reward = 2131165413;
    public static final int gw_font_size_reward_amount = 2131165414;
    public static final int gw_font_size_reward_dialog = 2131165415;
    public static final int gw_font_size_video_title = 2131165416;
    public static final int gw_footer_height = 2131165417;
    public static final int gw_header_close_bias = 2131165418;
    public static final int gw_header_close_factor = 2131165419;
    public static final int gw_header_height = 2131165420;
    public static final int gw_header_icon_close_margin_end = 2131165421;
    public static final int gw_header_icon_close_width = 2131165422;
    public static final int gw_header_outline_width = 2131165423;
    public static final int gw_header_padding_start = 2131165424;
    public static final int gw_header_shadow_dx = 2131165425;
    public static final int gw_header_shadow_dy = 2131165426;
    public static final int gw_header_shadow_radius = 2131165427;
    public static final int gw_header_title_bias = 2131165428;
    public static final int gw_header_title_text_size = 2131165429;
    public static final int gw_icon_badge_size_left = 2131165430;
    public static final int gw_icon_badge_size_right = 2131165431;
    public static final int gw_icon_button_drawable = 2131165432;
    public static final int gw_icon_button_height = 2131165433;
    public static final int gw_icon_layout_padding = 2131165434;
    public static final int gw_icon_layout_space_left = 2131165435;
    public static final int gw_icon_layout_space_right = 2131165436;
    public static final int gw_icon_lock_padding = 2131165437;
    public static final int gw_icon_lock_size = 2131165438;
    public static final int gw_icon_padding = 2131165439;
    public static final int gw_icon_reward_title_padding = 2131165440;
    public static final int gw_item_banner_icon_size = 2131165441;
    public static final int gw_item_banner_progress_padding = 2131165442;
    public static final int gw_item_video_padding_horizontal = 2131165443;
    public static final int gw_main_close_icon_height = 2131165444;
    public static final int gw_main_close_icon_width = 2131165445;
    public static final int gw_main_scroll_icon_height = 2131165446;
    public static final int gw_main_scroll_icon_width = 2131165447;
    public static final int gw_vault_timer_padding = 2131165448;
    public static final int gw_vault_title_padding_left = 2131165449;
    public static final int gw_vault_title_padding_right = 2131165450;
    public static final int gw_video_btn_outline_width = 2131165451;
    public static final int gw_video_btn_shadow_dx = 2131165452;
    public static final int gw_video_btn_shadow_dy = 2131165453;
    public static final int gw_video_btn_shadow_radius = 2131165454;
    public static final int gw_video_button_padding_top = 2131165455;
    public static final int gw_video_cta_bottom = 2131165456;
    public static final int gw_video_cta_ext_left = 2131165457;
    public static final int gw_video_cta_ext_right = 2131165458;
    public static final int gw_video_cta_ext_top_bottom = 2131165459;
    public static final int gw_video_cta_left = 2131165460;
    public static final int gw_video_cta_right = 2131165461;
    public static final int gw_video_cta_top = 2131165462;
    public static final int gw_video_icon_padding_left = 2131165463;
    public static final int gw_video_icon_size = 2131165464;
    public static final int gw_video_icon_sound = 2131165465;
    public static final int gw_view_default_margin = 2131165466;
    public static final int gw_view_padding_factor = 2131165467;

    /**
     * Private, so no instance of this constants-only class can be created from outside.
     */
    private R$dimen() {}
}
