package com.ixtenix.inventory.navidad.core.display

import app.inventory.storage.AdStorage
import app.inventory.storage.AdUnitResult

/** Records each handled result in the ad unit's storage, which expires what it has used up. */
class AdDisplay(private val storage: AdStorage) : AdUnitResultProcessor {
    override fun accept(adUnitResult: AdUnitResult) {
        storage.expireCompleted(adUnitResult)
    }
}
