/*
 * Holds the int handle of one integer resource, not the integer itself.
 */
package com.ixtenix.felis.core;

public final class R$integer {
    public static int felis_app_orientation = 2131427339;

    private R$integer() {
    }
}
