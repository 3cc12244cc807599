/*
 * Holds boolean resource IDs for three Bugsnag switches: ANR reporting, NDK crash reporting and
 * unhandled exception reporting.
 */
package com.ixtenix.felis.errorreporting.bugsnag;

public final class R$bool {
  private R$bool() {
  }

  public static int felis_error_reporting_bugsnag_report_anr = 2131034126;

  public static int felis_error_reporting_bugsnag_report_ndk_crashes = 2131034127;

  public static int felis_error_reporting_bugsnag_report_unhandled_exceptions = 2131034128;
}
