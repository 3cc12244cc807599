/*
 * Turns ad events into two no-argument lambdas: a started event runs onLoad and a finished event
 * runs onFail.
 */
package com.ixtenix.felis.ads.mrec

import ads.AdEventListener
import com.ixtenix.inventory.api.core.AdUnits

internal class MediumRectangleLoadListener(
    private val onLoad: () -> Unit,
    private val onFail: () -> Unit
) : AdEventListener {
    override fun onAdStarted(adUnits: AdUnits) {
        onLoad()
    }

    override fun onAdFinished(adUnits: AdUnits) {
        onFail()
    }
}
