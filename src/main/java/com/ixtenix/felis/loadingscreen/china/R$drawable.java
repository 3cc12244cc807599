/*
 * Holds drawable resource IDs for the age reminder icon and its dialog's body, close button and
 * title, plus a loading screen gpid image.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$drawable {
  private R$drawable() {
  }

  public static int fls_ls_cn_age_reminder = 2131231191;

  public static int fls_ls_cn_age_reminder_dialog_body = 2131231192;

  public static int fls_ls_cn_age_reminder_dialog_close = 2131231193;

  public static int fls_ls_cn_age_reminder_dialog_title = 2131231194;

  public static int loading_screen_gpid = 2131231490;
}
