package com.ixtenix.inventory.navidad.core.display

import app.inventory.storage.AdUnitResult

/** Picks the stored result a display shows next; null when there is none to show. */
interface AdDisplayStrategy {
    val name: AdDisplayStrategies

    fun resolveResult(): AdUnitResult?
}
