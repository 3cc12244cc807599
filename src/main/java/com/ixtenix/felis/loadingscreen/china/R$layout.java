/*
 * Holds layout resource IDs for the loading screen and the age reminder dialog.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$layout {
  private R$layout() {
  }

  public static int fls_loading_screen = 2131558516;

  public static int fls_ls_age_reminder_dialog = 2131558518;
}
