/*
 * Holds the int handle of the pay_icon drawable. The field is non-final, so callers read it at run
 * time instead of inlining it.
 */
package com.ixtenix.felis.billing.tencent;

public final class R$drawable {
    public static int pay_icon = 2131231640;

    private R$drawable() {
    }
}
