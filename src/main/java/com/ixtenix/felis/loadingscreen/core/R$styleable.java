/*
 * Attribute array for OutlineTextView, with each attribute's index into it; for example, index 1
 * selects the entry equal to R$attr.outlineWidth.
 */
package com.ixtenix.felis.loadingscreen.core;

public final class R$styleable {
    public static int[] OutlineTextView = {2130969563, 2130969564};
    public static int OutlineTextView_outlineColor = 0;
    public static int OutlineTextView_outlineWidth = 1;

    private R$styleable() {
    }
}
