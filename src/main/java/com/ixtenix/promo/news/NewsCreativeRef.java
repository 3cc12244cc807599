/*
 * Wraps a NewsCreativeData in the base creative handler together with an image pool and a cache
 * path, and returns the data under its news type.
 */
package com.ixtenix.promo.news;

import app.promo.creative.PromoCreativeHandler;
import promo.image.PromoCreativeImageHandlerPool;

public class NewsCreativeRef extends PromoCreativeHandler {

    /**
     * Mark state per key, shared by all pages (NewsPage.recordMarkState).
     */
    public static final java.util.Map<String, Boolean> markCache = new java.util.HashMap<>();

    public NewsCreativeRef(NewsCreativeData data, PromoCreativeImageHandlerPool imagePool, String imageCachePath) {
        super(data, imagePool, imageCachePath);
    }

    public NewsCreativeData getCreativeData() {
        // The cast relies on the constructor having been given a NewsCreativeData.
        return (NewsCreativeData) super.getData();
    }
}
