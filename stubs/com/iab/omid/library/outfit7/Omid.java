// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): the SDK's
// activation. Nothing is measured on this host; the stand-in only keeps the state the renderer reads.
package com.iab.omid.library.outfit7;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    /**
     * Version of the SDK build, "<version>-<partner name>".
     */
    public static String getVersion() {
        return "1.5.0-Partner";
    }

    public static boolean isActive() {
        return active;
    }
}
