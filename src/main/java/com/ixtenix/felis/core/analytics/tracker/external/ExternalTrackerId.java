/*
 * Lists six external tracker identifiers. @Keep keeps the constant names through code shrinking,
 * and getEntries() returns a cached EnumEntries built from values().
 */
package com.ixtenix.felis.core.analytics.tracker.external;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum ExternalTrackerId {
  Firebase,
  Singular,
  HuaweiAnalytics,
  TiktokApplog,
  TiktokDatalink,
  TrackingIO;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
