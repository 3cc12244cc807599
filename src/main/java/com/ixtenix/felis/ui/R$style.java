/*
 * Holds the ui package's style ids. Only UICustomDialog is assigned in the static block and read
 * at run time, while the others are compile-time constants copied into callers.
 */
package com.ixtenix.felis.ui;

public final class R$style {
  public static final int FlsUIBaseButton = 0x7f13012f;

  public static final int FlsUIDialogTitle = 0x7f130130;

  public static final int FlsUIPrimaryButton = 0x7f130131;

  public static final int FlsUISecondaryButton = 0x7f130132;

  public static final int FlsUIText = 0x7f130133;

  public static final int NoInternetDialogMainLayout = 0x7f130154;

  public static final int NoInternetTitle = 0x7f130155;

  public static final int UICustomDialog;

  public static final int UiErrorText = 0x7f13029b;

  static {
    UICustomDialog = 0x7f13029a;
  }

  private R$style() {}
}
