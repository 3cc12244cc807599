/*
 * Integer identifier for a boolean resource, read through the app's Resources.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$bool {

    private R$bool() {}

    public static int felis_disable_ads_for_paid_user = 2131034124;
}
