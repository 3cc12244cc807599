package com.ixtenix.felis.billing.core;

import kotlin.time.DurationUnit;

public abstract class BillingDurations {
    /**
     * Fixed at class initialization from seconds counts: 5 here, 60 below.
     */
    public static final long shortTimeout = kotlin.time.e_2.u(5, DurationUnit.SECONDS);

    public static final long longTimeout = kotlin.time.e_2.u(60, DurationUnit.SECONDS);
}
