/*
 * Integer identifier for an XML resource, one static field per name.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$xml {

    private R$xml() {}

    public static int locale_config = 2132082696;
}
