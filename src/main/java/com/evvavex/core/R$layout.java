package com.evvavex.core;

/**
 * Holds two layout resource IDs as int constants; instances cannot be made.
 */
public final class R$layout {

  public static final int compliance_progress_indicator = 2131558482;

  public static final int compliance_webview_activity = 2131558483;

  private R$layout() {
  }
}
