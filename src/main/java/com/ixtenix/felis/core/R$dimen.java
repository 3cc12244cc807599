/*
 * Int handles for two dimension resources. The actual size is only known after the handle is
 * resolved.
 */
package com.ixtenix.felis.core;

public final class R$dimen {
    public static int felis_app_max_aspect_ratio = 2131165384;
    public static int felis_be_screen_scale_factor = 2131165385;

    private R$dimen() {
    }
}
