/*
 * Holds a shared Logger3 for promo news code, interned in NameRegistry under the name
 * "PromoNewsBinding".
 */
package com.ixtenix.engine.promo

import app.logging2.Logger3
import app.logging2.NameRegistry

abstract class PromoNewsBinding {

    companion object {
        val log: Logger3 = NameRegistry.interned("PromoNewsBinding")
    }
}
