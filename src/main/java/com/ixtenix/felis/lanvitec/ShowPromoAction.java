/*
 * Function0 callback that, when invoked, calls LanviTecImpl.closeViaComponent on the held
 * controller and returns null.
 */
package com.ixtenix.felis.lanvitec;

import kotlin.jvm.functions.Function0;

public final class ShowPromoAction implements Function0 {
    public final LanviTecImpl controller;

    public ShowPromoAction(LanviTecImpl controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        LanviTecImpl.closeViaComponent(controller);
        return null;
    }
}
