/*
 * Navigation graph resource IDs: the main graph plus one graph per feature, numbered consecutively
 * from 2131689472 to 2131689486.
 */
package com.ixtenix.felis.navigation;

public final class R$navigation {
    /**
     * These two graphs carry an aas_ prefix that R$id's id_verification and time_tracking entries
     * lack, so a lookup that pairs the two classes by name has to account for it.
     */
    public static int felis_navigation_aas_id_verification = 2131689472;
    public static int felis_navigation_aas_time_tracking = 2131689473;
    public static int felis_navigation_cps_billing = 2131689474;
    public static int felis_navigation_lanvitec = 2131689475;
    public static int felis_navigation_lanvitec_sh = 2131689476;
    public static int felis_navigation_game_wall = 2131689477;
    public static int felis_navigation_gpid_authentication = 2131689478;
    /**
     * Shares its name with R$id.felis_navigation_graph but holds a different value; pass each one
     * only where that kind of ID is expected.
     */
    public static int felis_navigation_graph = 2131689479;
    public static int felis_navigation_jw_video_gallery = 2131689480;
    public static int felis_navigation_loading_screen = 2131689481;
    /**
     * Same value (2131689482) as
     * com.ixtenix.felis.permissions.R$navigation.felis_navigation_permissions; both must stay
     * equal.
     */
    public static int felis_navigation_permissions = 2131689482;
    public static int felis_navigation_testing_tools = 2131689483;
    public static int felis_navigation_ui = 2131689484;
    public static int felis_navigation_user_support = 2131689485;
    public static int felis_navigation_web_view_video_gallery = 2131689486;

    private R$navigation() {
    }
}
