/*
 * Exposes one logger named Billing, both as a public field and through getLogger.
 */
package com.ixtenix.felis.billing.core;

import app.logging2.Logger3;
import app.logging2.NameRegistry;

public abstract class BillingLogger {
    public static final Logger3 logger = NameRegistry.interned("Billing");

    public static final Logger3 getLogger() {
        return logger;
    }
}
