/*
 * Holds the integer resource id of one style, BillingDeeplinkActivityTheme.
 */
package com.ixtenix.felis.billing.core;

public final class R$style {
    public static int BillingDeeplinkActivityTheme = 2131951851;

    private R$style() {
    }
}
