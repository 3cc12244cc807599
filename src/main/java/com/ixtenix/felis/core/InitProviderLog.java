/*
 * Holds one static Logger3 obtained from NameRegistry.interned under the name "FelisInitProvider",
 * created when the class is initialized.
 */
package com.ixtenix.felis.core;

import app.logging2.Logger3;
import app.logging2.NameRegistry;

public abstract class InitProviderLog {
    public static final Logger3 LOG = NameRegistry.interned("FelisInitProvider");
}
