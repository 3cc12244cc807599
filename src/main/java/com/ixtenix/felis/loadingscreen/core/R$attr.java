/*
 * Android attribute resource IDs for a text outline's color and width; both values also appear in
 * R$styleable.OutlineTextView.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$attr {
    public static int outlineColor = 2130969563;
    public static int outlineWidth = 2130969564;

    private R$attr() {
    }
}
