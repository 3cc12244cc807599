/*
 * String resource ids: the app name and promo news settings for landscape opacity, scale factors
 * and image resizing.
 */
package com.ixtenix.promo.news;

public final class R$string {
    public static int app_name = 2131886122;
    public static int promoNewsLandscapeOpacity = 2131886725;
    public static int promoNewsLandscapeScaleFactor = 2131886726;
    public static int promoNewsNonClassicScaleFactor = 2131886727;
    public static int promoNewsImageResize = 2131886724;
    private R$string() {}
}
