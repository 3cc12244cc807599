/*
 * Integer identifier for a raw resource, opened as a stream through Resources.
 */
package com.ixtenix.talkingtomgoldrun;

public final class R$raw {

    private R$raw() {}

    public static int tf_notification = 2131820547;
}
