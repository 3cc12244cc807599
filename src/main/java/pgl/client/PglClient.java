/*
 * Thin static wrappers over q0_2, all synchronized on the class so that calls are serialized.
 * createDelegate wraps the p0_2 value from q0_2.e in a PglDelegate, or returns null when there is
 * none. initialize passes the pblv held by a PglRequest, and configure forwards a URL string.
 */
package pgl.client;

import android.content.Context;

import ms.bz.bd.c.Pgl.p0_2;
import ms.bz.bd.c.Pgl.q0_2;

public final class PglClient {

    public static synchronized PglDelegate createDelegate(String packageName) {
        p0_2 packetListener = q0_2.e(packageName);
        if (packetListener != null) {
            return new PglDelegate(packetListener);
        } else
            return null;
    }

    public static synchronized boolean initialize(Context context, PglRequest pglRequest) {
        return q0_2.c(context, pglRequest.getRequest());
    }

    public static synchronized void configure(String applicationUrl) {
        q0_2.b(applicationUrl);
    }
}
