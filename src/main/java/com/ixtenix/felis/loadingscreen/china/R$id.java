/*
 * Holds view and navigation IDs for the loading screen and its age reminder dialog: image views,
 * header and content text, a progress bar, a scroll view and an outline text.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$id {
  private R$id() {
  }

  public static int felis_navigation_loading_screen = 2131362387;

  public static int imgAge = 2131362464;

  public static int imgExit = 2131362466;

  public static int imgGpid = 2131362467;

  public static int imgHeader = 2131362468;

  public static int nav_age_reminder = 2131363568;

  public static int outlineTxt = 2131363632;

  public static int progressBar = 2131363684;

  public static int scrollView = 2131363767;

  public static int txtContent = 2131364117;

  public static int txtHeader = 2131364118;
}
