/*
 * Holds two timeouts in milliseconds: 5 seconds gives 5000 and 60 seconds gives 60000.
 */
package com.ixtenix.felis.billing.core;

import java.util.concurrent.TimeUnit;

public abstract class BillingDurations {
    public static final long shortTimeout = TimeUnit.SECONDS.toMillis(5);

    public static final long longTimeout = TimeUnit.SECONDS.toMillis(60);
}
