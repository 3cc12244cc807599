/*
 * Holds the IDs of twelve layout resources. Passing one to a layout inflater or to setContentView
 * builds the matching view hierarchy, while the ID itself holds no layout data.
 */
package com.ixtenix.felis.ixbenia;

public final class R$layout {
    public static final int exo_player_control_view = 2131558506;
    public static final int gw_dialog_reward = 2131558523;
    public static final int gw_dialog_spinner = 2131558524;
    public static final int gw_header = 2131558525;
    public static final int gw_holder_banner = 2131558526;
    public static final int gw_holder_icon = 2131558527;
    public static final int gw_holder_icon_reward = 2131558528;
    public static final int gw_holder_icons = 2131558529;
    public static final int gw_holder_video = 2131558530;
    public static final int gw_holder_video_external = 2131558531;
    public static final int gw_main_holder = 2131558532;
    public static final int gw_main_view = 2131558533;

    private R$layout() {}
}
