/*
 * Integer identifiers for drawable resources, one static field per drawable name. Each value is
 * passed to resource APIs such as setImageResource or getDrawable, not used as a number. Fields
 * with the same name prefix are separate resources, and each is looked up by its own identifier.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$drawable {

    private R$drawable() {}

    public static int fls_ls_cn_age_reminder = 2131231191;
    public static int fls_permission_icon_notifications = 2131231196;
    public static int loading_screen_background = 2131231489;
    public static int loading_screen_gpid = 2131231490;
    public static int loading_screen_logo_translation = 2131231491;
    public static int loading_screen_progress_alpha = 2131231492;
    public static int loading_screen_progress_background = 2131231493;
    public static int loading_screen_progress_fill = 2131231494;
    public static int loading_screen_progress_overlay = 2131231495;
    public static int push_message = 2131231642;
    public static int ttgr_offline_banner = 2131231774;
    public static int unity_static_splash = 2131231783;
}
