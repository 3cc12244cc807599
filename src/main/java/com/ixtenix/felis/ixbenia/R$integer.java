/*
 * Holds the IDs of two integer resources, whose values are read through Resources.getInteger.
 */
package com.ixtenix.felis.ixbenia;

public final class R$integer {
    public static final int animation_duration = 2131427330;
    public static final int gw_max_positions = 2131427343;

    private R$integer() {}
}
