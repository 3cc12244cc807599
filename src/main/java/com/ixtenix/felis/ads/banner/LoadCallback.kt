/*
 * Adapts ad events to load callbacks: onAdStarted runs onLoad, and onAdFinished runs onFail.
 */
package com.ixtenix.felis.ads.banner

import ads.AdEventListener
import com.ixtenix.inventory.api.core.AdUnits

class LoadCallback(
    private val onLoad: () -> Unit,
    private val onFail: () -> Unit,
) : AdEventListener {
    override fun onAdStarted(units: AdUnits) {
        onLoad()
    }

    override fun onAdFinished(units: AdUnits) {
        onFail()
    }
}
