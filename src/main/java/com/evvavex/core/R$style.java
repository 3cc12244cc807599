package com.evvavex.core;

/**
 * Holds two style resource IDs as int constants; instances cannot be made.
 */
public final class R$style {

  public static final int Compliance_Dialog = 2131951859;

  public static final int Compliance_Translucent = 2131951860;

  private R$style() {
  }
}
