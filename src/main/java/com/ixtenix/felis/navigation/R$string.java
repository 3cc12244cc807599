/*
 * String resource IDs, each named as a URL for a navigation destination: dialogs, web views, video
 * galleries, purchase and payment pages, the game wall and the testing tools.
 */
package com.ixtenix.felis.navigation;

public final class R$string {
    public static int felis_navigation_confirmation_dialog_url = 2131886283;
    public static int felis_navigation_game_wall_url = 2131886284;
    public static int felis_navigation_jw_cinema_url = 2131886285;
    public static int felis_navigation_jw_iap_url = 2131886286;
    public static int felis_navigation_jw_videogallery_player_url = 2131886287;
    public static int felis_navigation_jw_videogallery_playlist_url = 2131886288;
    public static int felis_navigation_jw_videogallery_showcase_url = 2131886289;
    public static int felis_navigation_payment_detail_url = 2131886290;
    /**
     * The value 2131886291, between payment_detail_url and this entry, is held by
     * com.ixtenix.felis.permissions.R$string.felis_navigation_permissions_system, so the two
     * packages draw string IDs from one range.
     */
    public static int felis_navigation_progress_dialog_url = 2131886292;
    public static int felis_navigation_testing_tools_url = 2131886293;
    public static int felis_navigation_user_support_dialog_url = 2131886294;
    public static int felis_navigation_web_view_url = 2131886295;
    public static int felis_navigation_web_view_videogallery_url = 2131886296;

    private R$string() {
    }
}
