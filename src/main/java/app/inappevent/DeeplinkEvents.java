/*
 * Holds one logger for in-app event deeplinks, fetched from NameRegistry under a fixed name when
 * the class initializes.
 */
package app.inappevent;

import app.logging2.Logger3;
import app.logging2.NameRegistry;

public abstract class DeeplinkEvents {

    public static final Logger3 LOG = NameRegistry.interned("InAppEventDeeplinks");

    public static Logger3 getLog() {
        return LOG;
    }
}
