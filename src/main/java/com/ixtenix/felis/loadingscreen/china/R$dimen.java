/*
 * Holds dimension resource IDs for the age reminder dialog's height, width, padding and text size,
 * plus a margin named for gpid.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$dimen {
  private R$dimen() {
  }

  public static int fls_ls_cn_age_reminder_dialog_height = 2131165412;

  public static int fls_ls_cn_age_reminder_dialog_padding = 2131165413;

  public static int fls_ls_cn_age_reminder_dialog_text_size = 2131165414;

  public static int fls_ls_cn_age_reminder_dialog_width = 2131165415;

  public static int fls_ls_cn_gpid_margin = 2131165416;
}
