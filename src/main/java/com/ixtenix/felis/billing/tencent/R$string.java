/*
 * Int handles for two string resources, kept as non-final statics in a class that cannot be
 * instantiated.
 */
package com.ixtenix.felis.billing.tencent;

public final class R$string {
    public static int felis_tencent_midas_app_key = 2131886302;
    public static int fls_tencent_quantity_unit = 2131886421;

    private R$string() {
    }
}
