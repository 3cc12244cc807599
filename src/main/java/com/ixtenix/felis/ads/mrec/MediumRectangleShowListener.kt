/*
 * Forwards one ad callback to a click lambda and leaves the rest empty, so only onAdFailed has any
 * effect.
 */
package com.ixtenix.felis.ads.mrec

import ads.AdCallbacks
import com.ixtenix.inventory.api.core.AdUnits

internal class MediumRectangleShowListener(
    private val onClick: () -> Unit
) : AdCallbacks {
    /**
     * Runs onClick with no arguments, so the units and provider id are dropped here.
     */
    override fun onAdFailed(units: AdUnits?, adProviderId: String?) {
        onClick()
    }

    override fun onAdReward(units: AdUnits?, adProviderId: String?, parameters: Map<String, String>) {
        // no op
    }

    override fun onAdEvent(units: AdUnits?, adProviderId: String, error: String) {
        // no op
    }

    override fun onAdClosed(units: AdUnits?) {
        // no op
    }

    override fun onAdLoaded(units: AdUnits?, adProviderId: String, loaded: Boolean) {
        // no op
    }

    override fun onAdRequested(units: AdUnits?, adProviderId: String?) {
        // no op
    }
}
