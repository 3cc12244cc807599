/*
 * Holds color resource IDs for the age reminder dialog background and text.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$color {
  private R$color() {
  }

  public static int fls_ls_cn_age_reminder_dialog_background = 2131099792;

  public static int fls_ls_cn_age_reminder_dialog_text = 2131099793;
}
