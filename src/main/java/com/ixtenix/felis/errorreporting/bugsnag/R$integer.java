/*
 * Holds the integer resource ID for the Bugsnag maximum breadcrumb count.
 */
package com.ixtenix.felis.errorreporting.bugsnag;

public final class R$integer {
  private R$integer() {
  }

  public static int felis_error_reporting_bugsnag_max_breadcrumbs = 2131427340;
}
