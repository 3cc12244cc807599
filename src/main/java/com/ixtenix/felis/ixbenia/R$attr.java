/*
 * Holds the IDs of four custom attributes; R$styleable's two arrays list these same numbers.
 */
package com.ixtenix.felis.ixbenia;

public final class R$attr {
    public static final int GWOutlineColor = 2130968576;
    public static final int GWOutlineWidth = 2130968577;
    public static final int outlineColor = 2130969525;
    public static final int outlineWidth = 2130969526;

    private R$attr() {}
}
