/*
 * Int handles for fourteen boolean resources, one static non-final field each; the private
 * constructor prevents instances. A field holds only the handle, so the actual true or false value
 * must be read from resources.
 */
package com.ixtenix.felis.core;

public final class R$bool {
    public static int felis_anrs_enable_async_shared_preferences = 2131034119;
    public static int felis_anrs_enable_experimental_webview_preload = 2131034120;
    public static int felis_app_has_parental_gate = 2131034122;
    public static int felis_inventory_align_banners_absolute_center = 2131034129;
    public static int felis_kill_app_on_quit = 2131034130;
    public static int felis_limit_advertising_id_sharing = 2131034132;
    public static int felis_native_ixbenia_enabled = 2131034133;
    public static int felis_open_urls_internally = 2131034136;
    public static int felis_resizable_activity = 2131034137;
    public static int felis_rich_notifications = 2131034138;
    public static int felis_skip_account_manager_uid_provider = 2131034140;
    public static int felis_skip_legacy_uid_providers = 2131034141;
    public static int felis_third_party_analytics_logging = 2131034142;
    /**
     * Unlike every other field here, is_portrait lacks the felis_ prefix, so a search by that
     * prefix misses it.
     */
    public static int is_portrait = 2131034143;

    private R$bool() {
    }
}
