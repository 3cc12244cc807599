package com.ixtenix.felis.core.analytics;

import analytics.AnalyticsEvent;

import metadata.AnalyticsMetadata;

public interface AnalyticsStore {

    void track(AnalyticsEvent event);

    void trackInternal(AnalyticsEvent event);

    void setMetadata(AnalyticsMetadata metadata);

    void storeBatch(byte[] events);

    void storeBatches(byte[][] events);

    void setConsentGiven(boolean optIn);

    String getSessionId();

    /**
     * This returns a boxed Boolean, so callers must handle a null result.
     */
    Boolean isTrackerEnabled(String url);
}
