/*
 * Function0 callback that, when invoked, calls LanviTecImpl.resetStaticHubFor on the held
 * controller and returns null.
 */
package com.ixtenix.felis.lanvitec;

import kotlin.jvm.functions.Function0;

public final class ClosePromoAction implements Function0 {
    public final LanviTecImpl controller;

    public ClosePromoAction(LanviTecImpl controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        LanviTecImpl.resetStaticHubFor(controller);
        return null;
    }
}
