/*
 * Holds one Logger3 named "Permissions", taken once from NameRegistry.interned at class load and
 * returned by getLogger.
 */
package com.ixtenix.felis.permissions;

import app.logging2.Logger3;
import app.logging2.NameRegistry;

public abstract class PermissionsLog {

    public static final Logger3 logger = NameRegistry.interned("Permissions");

    public static final Logger3 getLogger() {
        return logger;
    }
}
