/*
 * Holds one integer id constant, assigned once in the static initializer.
 */
package com.ixtenix.compliance.api;

public final class R$bool {

    public final static int felis_compliance_stub_unrestricted;

    static {
        felis_compliance_stub_unrestricted = 2131034123;
    }

    private R$bool() {
    }

}
