/*
 * Holds the IDs of three raw resources, files kept unprocessed and opened as streams with
 * Resources.openRawResource.
 */
package com.ixtenix.felis.ixbenia;

public final class R$raw {
    public static final int default_layout = 2131820544;
    public static final int gw_sound_close = 2131820545;
    public static final int layout = 2131820547;

    private R$raw() {}
}
