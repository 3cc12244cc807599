package com.ixtenix.promo.news.manual;

/**
 * When the engine may open manual news: at its default place, on pause or at the end of a run.
 */
public enum TalbeVioPlacementPolicy {
    DEFAULT, PAUSE, END
}
