package com.evvavex.core;

/**
 * Holds one view ID resource as an int constant; instances cannot be made.
 */
public final class R$id {

  public static final int root = 2131363295;

  private R$id() {
  }
}
