/*
 * Holds one shared logger, obtained once at class initialization under a fixed name.
 */
package com.ixtenix.felis.core.installdetector;

import app.logging2.Logger3;
import app.logging2.NameRegistry;

public abstract class InstallDetectorLogger {
    public static final Logger3 LOGGER = NameRegistry.interned("FelisInstallDetector");
}
