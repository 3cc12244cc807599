/*
 * Maps three ad callbacks onto lambdas that take the provider id: a request runs onShowIntent, a
 * load runs onClose and an event runs onFail, while the rest do nothing.
 */
package com.ixtenix.felis.ads.nat

import ads.AdCallbacks
import com.ixtenix.inventory.api.core.AdUnits

internal class NativeAdShowListener(
    private val onClose: (String, Boolean) -> Unit,
    private val onFail: (String) -> Unit,
    private val onShowIntent: (String) -> Unit,
) : AdCallbacks {
    override fun onAdRequested(units: AdUnits?, adProviderId: String) {
        onShowIntent(adProviderId)
    }

    override fun onAdFailed(units: AdUnits?, error: String?) {
        // no op
    }

    /**
     * The loaded flag is passed on unchanged as the Boolean argument of onClose.
     */
    override fun onAdLoaded(units: AdUnits?, adProviderId: String, loaded: Boolean) {
        onClose(adProviderId, loaded)
    }

    /**
     * The error text is dropped, so onFail gets only the provider id.
     */
    override fun onAdEvent(units: AdUnits?, adProviderId: String, error: String?) {
        onFail(adProviderId)
    }

    override fun onAdClosed(units: AdUnits?) {
        // no op
    }

    override fun onAdReward(units: AdUnits?, hasToRemove: String?, parameters: Map<String, String>) {
        // no op
    }
}
