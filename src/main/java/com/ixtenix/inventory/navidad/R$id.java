/*
 * View ID constants for the ad view and its label containers, in the top and default positions;
 * not instantiable.
 */
package com.ixtenix.inventory.navidad;

public final class R$id {
    public static final int o7navidad_ad = 2131363228;
    public static final int o7navidad_ad_label = 2131363229;
    public static final int o7navidad_ad_label_container = 2131363230;
    public static final int o7navidad_top_ad_label = 2131363231;
    public static final int o7navidad_top_ad_label_container = 2131363232;

    private R$id() {
    }
}
