package com.ixtenix.inventory.navidad.core.display

import app.inventory.storage.AdUnitResult

/** Takes the result a display has handled (shown, failed or expired) back to its ad unit. */
interface AdUnitResultProcessor {
    fun accept(adUnitResult: AdUnitResult)
}
