/*
 * Pairs each attribute array with index constants. Index 0 of GWOutlineTextView holds the
 * R$attr.GWOutlineColor ID and index 1 the width ID, and OutlineTextView follows the same layout
 * with outlineColor and outlineWidth.
 */
package com.ixtenix.felis.ixbenia;

public final class R$styleable {
    public static final int GWOutlineTextView_GWOutlineColor = 0;
    public static final int GWOutlineTextView_GWOutlineWidth = 1;
    public static final int OutlineTextView_outlineColor = 0;
    public static final int OutlineTextView_outlineWidth = 1;
    public static final int[] GWOutlineTextView = {2130968576, 2130968577};
    public static final int[] OutlineTextView = {2130969525, 2130969526};

    private R$styleable() {}
}
