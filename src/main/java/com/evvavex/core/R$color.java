/*
 * Holds one color resource ID as an int constant; instances cannot be made.
 */
package com.evvavex.core;

public final class R$color {

  public static final int compliance_progress_dialog_background = 2131099722;

  private R$color() {
  }
}
