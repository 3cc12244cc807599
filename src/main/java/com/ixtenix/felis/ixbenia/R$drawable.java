/*
 * Holds the integer resource IDs of thirty-three drawables. The drawable itself is built by the
 * resource system when one of these IDs is resolved, and it may differ by density or
 * configuration.
 */
package com.ixtenix.felis.ixbenia;

public final class R$drawable {
    public static final int gw_badge_event = 2131231205;
    public static final int gw_badge_notification = 2131231206;
    public static final int gw_banner_button = 2131231207;
    public static final int gw_btn_blank = 2131231208;
    public static final int gw_btn_close = 2131231209;
    public static final int gw_btn_reward = 2131231210;
    public static final int gw_btn_sound_off = 2131231211;
    public static final int gw_btn_sound_on = 2131231212;
    public static final int gw_button_green = 2131231213;
    public static final int gw_button_pink = 2131231214;
    public static final int gw_download_button = 2131231215;
    public static final int gw_download_button_ad = 2131231216;
    public static final int gw_header_bg = 2131231217;
    public static final int gw_header_bg_notch = 2131231218;
    public static final int gw_header_bottom = 2131231219;
    public static final int gw_heart_lock = 2131231220;
    public static final int gw_icon_diamond = 2131231221;
    public static final int gw_notification = 2131231222;
    public static final int gw_placeholder_icon = 2131231223;
    public static final int gw_plate_basic = 2131231224;
    public static final int gw_plate_event = 2131231225;
    public static final int gw_popup_bg = 2131231226;
    public static final int gw_reward = 2131231227;
    public static final int gw_reward_active = 2131231228;
    public static final int gw_reward_not_active = 2131231229;
    public static final int gw_scroll_gradient = 2131231230;
    public static final int gw_scroll_left = 2131231231;
    public static final int gw_scroll_right = 2131231232;
    public static final int gw_vault_title = 2131231233;
    public static final int gw_video_play = 2131231234;
    public static final int gw_videogallery = 2131231235;
    /**
     * icon_mask and icon_mask_banner are the only entries without the gw_ prefix, and their IDs
     * sit apart from the consecutive gw_ run above.
     */
    public static final int icon_mask = 2131231252;
    public static final int icon_mask_banner = 2131231253;

    /**
     * Private constructor: no instance can be created from outside, so the class serves only as a
     * namespace for constants.
     */
    private R$drawable() {}
}
