/*
 * Holds style resource IDs for age reminder dialog text and its header variant.
 */
package com.ixtenix.felis.loadingscreen.china;

public final class R$style {
  private R$style() {
  }

  public static int AgeReminderDialogText = 2131951616;

  public static int AgeReminderDialogText_Header = 2131951617;
}
