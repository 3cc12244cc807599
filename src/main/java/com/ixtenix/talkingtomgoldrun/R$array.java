/*
 * Integer identifiers for array resources, one static field per resource name.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$array {

    private R$array() {}

    public static int felis_ads_offline_banners = 2130903043;
    public static int felis_error_reporting_files = 2130903045;
}
