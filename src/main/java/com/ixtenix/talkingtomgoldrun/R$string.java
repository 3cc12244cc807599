/*
 * Integer identifiers for string resources, one static field per string name. Code passes them to
 * lookups such as getString on a Context to get the text for the current locale.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$string {

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private R$string() {}

    public static int app_name = 2131886122;
    public static int felis_app_account_type = 2131886256;
    public static int felis_app_build_flavor = 2131886257;
    public static int felis_app_build_timestamp = 2131886258;
    public static int felis_app_build_type = 2131886259;
    public static int felis_app_name_compact = 2131886261;
    public static int felis_bugly_app_id = 2131886267;
    public static int felis_deeplinks_inappevent_scheme = 2131886269;
    public static int felis_error_reporting_mail = 2131886270;
    public static int felis_singular_facebook_app_id = 2131886301;
    public static int felis_tencent_midas_app_key = 2131886302;
    public static int felis_trackingio_key = 2131886303;
    public static int fls_loading_screen_cn_age_reminder_dialog_content = 2131886385;
    public static int fls_loading_screen_cn_age_reminder_game_specific = 2131886387;
    public static int fls_permission_notifications_explanation_text = 2131886409;
    public static int icon_name = 2131886480;
}
