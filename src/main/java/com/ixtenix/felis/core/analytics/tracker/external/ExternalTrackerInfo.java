/*
 * A contract with one method, getCode(), which returns an integer code.
 */
package com.ixtenix.felis.core.analytics.tracker.external;

public interface ExternalTrackerInfo {
  public int getCode();
}
