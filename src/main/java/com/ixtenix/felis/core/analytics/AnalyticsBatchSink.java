/*
 * Extends AnalyticsStore with flush(), which takes event callbacks and a list of external
 * trackers, and exposes the threshold list through the THRESHOLDS singleton.
 */
package com.ixtenix.felis.core.analytics;

import com.ixtenix.felis.core.analytics.tracker.external.ExternalTracker;

import java.util.List;

import events.EventCallbacks;

import kotlin.collections.CollectionsKt;

public interface AnalyticsBatchSink extends AnalyticsStore {
  public static final Thresholds THRESHOLDS = Thresholds.INSTANCE;

  void flush(EventCallbacks event, List<ExternalTracker> externalTrackers);

  static public final class Thresholds {
    /**
     * Holds four ascending values, from 5 to 25, and getThresholds() returns this same list.
     */
    public static final List<Integer> thresholds = CollectionsKt.listOf(5, 10, 15, 25);
    public static final Thresholds INSTANCE = new Thresholds();

    public List<Integer> getThresholds() {
      return thresholds;
    }
  }
}
