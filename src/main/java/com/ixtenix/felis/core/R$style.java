/*
 * Holds the int handle of a single style resource, in a class that cannot be instantiated.
 */
package com.ixtenix.felis.core;

public final class R$style {
    public static int UidRequestActivityTheme = 2131952287;

    private R$style() {
    }
}
