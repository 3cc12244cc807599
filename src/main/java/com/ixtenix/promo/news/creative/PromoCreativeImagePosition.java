package com.ixtenix.promo.news.creative;

/**
 * Where a creative's title image sits on the page.
 */
public enum PromoCreativeImagePosition {
    TOP, CENTER, BOTTOM
}
