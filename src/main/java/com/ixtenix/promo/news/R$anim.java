/*
 * Holds one animation resource id as a static int.
 */
package com.ixtenix.promo.news;

public final class R$anim {
    public static int navigation_scale_in = 2130772038;
    private R$anim() {}
}
