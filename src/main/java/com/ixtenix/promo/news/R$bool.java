/*
 * Holds one boolean resource id as a static int.
 */
package com.ixtenix.promo.news;

public final class R$bool {
    public static int promoNewsLandscapeMark = 2131034145;
    private R$bool() {}
}
