/*
 * Integer identifier for an integer resource, read through the app's Resources.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$integer {

    private R$integer() {}

    public static int felis_app_orientation = 2131427339;
}
