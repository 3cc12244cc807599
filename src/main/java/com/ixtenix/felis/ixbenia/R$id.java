/*
 * Holds the integer IDs given to views and other elements in the module's resources, used to find
 * a view in an inflated hierarchy or to name a navigation target. Each ID is unique within this
 * type, but the same name can also exist under another resource type with a different number.
 */
package com.ixtenix.felis.ixbenia;

public final class R$id {
    /**
     * Like every field here, a compile-time constant that is inlined into reading code.
     */
    public static final int button_event_unlock_level = 2131361916;
    public static final int constraintLayout = 2131362130;
    public static final int constraint_ixbenia_header = 2131362131;
    public static final int constraint_ixbenia_main = 2131362132;
    public static final int constraint_header_fill = 2131362133;
    public static final int exo_toggle_sound = 2131362260;
    /**
     * This felis_navigation_game_wall is 2131362273, while R$navigation has a constant of the same
     * name equal to 2131689476. This one is an element ID and the other names the navigation graph
     * resource itself, so they are not interchangeable.
     */
    public static final int felis_navigation_game_wall = 2131362273;
    public static final int framelayout_plate_button = 2131362306;
    public static final int ixbeNiaAdChoicesContainer = 2131362310;
    public static final int ixbeNiaAdMediaContainer = 2131362311;
    public static final int ixbeNiaExternalOfferButton = 2131362312;
    public static final int ixbeNiaExternalOfferButtonCopy = 2131362313;
    public static final int ixbeNiaUnitExternal = 2131362314;
    public static final int ixbeNiaUnitExternalContainer = 2131362315;
    public static final int ixbeniaGamesListItemAdText = 2131362317;
    public static final int ixbeniaGamesListItemDescription = 2131362318;
    public static final int ixbeniaGamesListItemIcon = 2131362319;
    public static final int ixbeniaGamesListItemTitle = 2131362320;
    public static final int ixbeniaGamesListItemTitleLayout = 2131362321;
    public static final int ixbeniaGamesListItemViewsHolder = 2131362322;
    public static final int gw_banner_view = 2131362332;
    public static final int gw_reward_dialog_id = 2131362333;
    public static final int header_content_main = 2131362335;
    public static final int headerview_main = 2131362337;
    /**
     * Generic names such as imageView, constraintLayout and root are module-wide IDs. Lookup
     * returns the first matching view in the hierarchy searched, so an ID reused in several
     * layouts is resolved relative to whichever view is searched.
     */
    public static final int imageView = 2131362357;
    public static final int imageview_banner_image = 2131362364;
    public static final int imageview_header_close = 2131362365;
    public static final int imageview_header_notch = 2131362366;
    public static final int imageview_header_shadow = 2131362367;
    public static final int imageview_icon_background = 2131362368;
    public static final int imageview_icon_badge_left = 2131362369;
    public static final int imageview_icon_badge_right = 2131362370;
    public static final int imageview_icon_event = 2131362371;
    public static final int imageview_icon_image = 2131362372;
    public static final int imageview_scroll_left = 2131362373;
    public static final int imageview_scroll_right = 2131362374;
    public static final int imageview_video_icon = 2131362375;
    public static final int imageview_video_thumbnail = 2131362376;
    public static final int itemLayout1 = 2131362392;
    public static final int itemLayout2 = 2131362393;
    public static final int linearlayout_ixbenia_list = 2131363107;
    public static final int linearlayout_notch_holder = 2131363108;
    public static final int main_video_unit = 2131363120;
    public static final int main_view = 2131363121;
    public static final int nav_game_wall = 2131363189;
    public static final int otextview_icon_button = 2131363241;
    public static final int otextview_video_button = 2131363242;
    public static final int outlinetw_banner_title = 2131363245;
    public static final int player_view = 2131363261;
    public static final int recyclerview_main = 2131363280;
    public static final int root = 2131363295;
    public static final int space_left_badge = 2131363426;
    public static final int space_right_badge = 2131363427;
    public static final int textview_dialog_text = 2131363497;
    public static final int textview_header_title = 2131363498;
    public static final int textview_icon_title = 2131363499;
    public static final int textview_plate_button = 2131363500;
    public static final int textview_reward_amount = 2131363501;
    public static final int textview_reward_timer = 2131363502;
    public static final int textview_video_ad_label = 2131363503;
    public static final int textview_video_title = 2131363504;
    public static final int videoClickableArea = 2131363641;

    /**
     * The private constructor blocks instantiation of this constants holder.
     */
    private R$id() {}
}
