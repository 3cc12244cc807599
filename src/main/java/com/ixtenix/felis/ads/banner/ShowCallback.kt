/*
 * Ad callbacks used while a banner is shown. Of the six overrides, only onAdClosed acts, by
 * invoking onClick. Every other event, with its ad units and provider id, is ignored.
 */
package com.ixtenix.felis.ads.banner

import ads.AdCallbacks
import com.ixtenix.inventory.api.core.AdUnits

class ShowCallback(
    private val onClick: () -> Unit,
) : AdCallbacks {
    override fun onAdRequested(adUnits: AdUnits, adProviderId: String) {
    }

    override fun onAdLoaded(adUnits: AdUnits, adProviderId: String, success: Boolean) {
    }

    override fun onAdFailed(adUnits: AdUnits, adProviderId: String) {
    }

    override fun onAdReward(
        adUnits: AdUnits,
        adProviderId: String,
        parameters: Map<String, String>
    ) {
    }

    override fun onAdClosed(adUnits: AdUnits) {
        onClick()
    }

    override fun onAdEvent(adUnits: AdUnits, adProviderId: String, error: String) {
    }
}
