/*
 * Sends news analytics through FelisLocator's analytics service. Parse errors arrive through
 * onError, since the class is an error listener. The report methods track click, show, close, open
 * and ready events. Each event carries the name from the subclass's getEventName, a success value
 * of 1 or 0 where one applies, and a JSON string of either the creative or the whole news data.
 */
package com.ixtenix.promo.news;

import org.json.JSONObject;

import app.locator.TimestampFormats;
import app.logging2.Logger3;
import app.logging2.NameRegistry;
import com.ixtenix.felis.core.FelisLocator;
import promo.PromoCloseEvent;
import promo.PromoCreativeClickEvent;
import promo.PromoCreativeShowEvent;
import promo.PromoErrorDetailsEvent;
import promo.PromoErrorEvent;
import promo.PromoOpenEvent;
import promo.PromoShowReadyEvent;

public abstract class NewsEventReporter implements NewsErrorListener {
    public NewsGridManager gridManager;

    public static final Logger3 logger = NameRegistry.interned("NewsEventReporter");

    public abstract String getEventName();

    @Override
    public void onError(JSONObject json, Exception e) {
        // Boolean.TRUE.equals treats a null answer from isTrackerEnabled as disabled.
        if(Boolean.TRUE.equals(FelisLocator.getAnalytics().isTrackerEnabled("promo-error"))) {
            FelisLocator.getAnalytics().trackInternal(new PromoErrorEvent("parse-error", e.getMessage()));

            if(Boolean.TRUE.equals(FelisLocator.getAnalytics().isTrackerEnabled("promo-error-details"))) {
                // Needs both flags on. gridManager must be set; while it holds no data the
                // details event carries no data.
                Object gridData = gridManager.getData();
                FelisLocator.getAnalytics().trackInternal(new PromoErrorDetailsEvent("parse-error", e.getMessage(), gridData != null ? gridData.toString() : null));

            }

        }
    }

    public void reportCreativeEvent(NewsContext context, NewsCreativeRef creativeRef, boolean success) {
        TimestampFormats.INSTANCE.logger();
        // The payload is the creative's toJson string, so the creative is serialized again on
        // every report.
        FelisLocator.getAnalytics().track(new PromoCreativeClickEvent(success ? 1L : 0L, getEventName(), creativeRef.getData().toJson().toString()));
    }

    public void reportCreativeLoad(NewsContext context, NewsCreativeRef creativeRef, boolean success) {
        TimestampFormats.INSTANCE.logger();
        FelisLocator.getAnalytics().track(new PromoCreativeShowEvent(success ? 1L : 0L, getEventName(), creativeRef.getData().toJson().toString()));
    }

    public void reportNewsEvent(NewsContext context, boolean success) {
        TimestampFormats.INSTANCE.logger();
        // Close and open events both send the full news data JSON as the payload, every creative
        // included.
        FelisLocator.getAnalytics().track(new PromoCloseEvent(success ? 1L : 0L, getEventName(), context.getData().toJson().toString()));
    }

    public void reportNewsAction(NewsContext context, boolean success) {
        TimestampFormats.INSTANCE.logger();
        FelisLocator.getAnalytics().track(new PromoOpenEvent(success ? 1L : 0L, getEventName(), context.getData().toJson().toString()));
    }

    public void reportData(NewsData data, String sourceName) {
        TimestampFormats.INSTANCE.logger();
        // sourceName is passed through unchanged, and this event carries no success value.
        FelisLocator.getAnalytics().track(new PromoShowReadyEvent(sourceName, getEventName(), data.toJson().toString()));
    }

    public void setGridManager(NewsGridManager gridManager) {
        this.gridManager = gridManager;
    }
}
