/*
 * IDs for the navigation graph, its host fragment and each feature destination. They are public
 * non-final static ints, so Java reads each field at runtime rather than inlining its value.
 */
package com.ixtenix.felis.navigation;

public final class R$id {
    /**
     * Many names here also exist in R$navigation with different values, so a destination ID and a
     * graph resource ID of the same name cannot stand in for each other. custom_destination,
     * host_fragment and start_destination have no same-named entry there.
     */
    public static int felis_navigation_cps_billing = 2131362377;
    public static int felis_navigation_lanvitec = 2131362378;
    public static int felis_navigation_lanvitec_sh = 2131362379;
    public static int felis_navigation_custom_destination = 2131362380;
    public static int felis_navigation_game_wall = 2131362381;
    public static int felis_navigation_gpid_authentication = 2131362382;
    public static int felis_navigation_graph = 2131362383;
    public static int felis_navigation_host_fragment = 2131362384;
    public static int felis_navigation_id_verification = 2131362385;
    public static int felis_navigation_jw_video_gallery = 2131362386;
    public static int felis_navigation_loading_screen = 2131362387;
    /**
     * Same value as felis_navigation_permissions in com.ixtenix.felis.permissions.R$id; both must
     * stay equal.
     */
    public static int felis_navigation_permissions = 2131362388;
    public static int felis_navigation_start_destination = 2131362389;
    public static int felis_navigation_testing_tools = 2131362390;
    public static int felis_navigation_time_tracking = 2131362391;
    public static int felis_navigation_ui = 2131362392;
    public static int felis_navigation_user_support = 2131362393;
    public static int felis_navigation_web_view_video_gallery = 2131362394;

    private R$id() {
    }
}
