package com.ixtenix.promo.news;

/**
 * Which creatives of a news set are downloaded before the set is shown.
 */
public enum NewsPrecacheStrategy {
    NONE, FIRST, ALL, FIRST_THEN_ALL, ALL_ON_OPEN, FIRST_THEN_OPEN
}
