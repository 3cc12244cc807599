/*
 * Forwards native ad loading and showing to an optional ad inventory, launching each call on the
 * given dispatcher in the given scope. Load turns the returned state into onLoad or onFail. Show
 * hands the inventory the named ad views and a listener that maps its events onto the caller's
 * callbacks. A null inventory makes both calls no-ops.
 */
package com.ixtenix.felis.ads.nat

import android.app.Activity
import android.view.View
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeAdImpl(
    private val mainScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    val adProvider: AdInventory?,
    val activity: Activity,
) : NativeAd {
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        mainScope.launch(mainDispatcher) {
            // A null provider or an unmatched state reaches the else branch and leaves both
            // callbacks uncalled.
            when (adProvider?.loadNative(activity)) {
                is ZenmeViaState.Enabled -> onLoad()
                is ZenmeViaState.Disabled -> onFail()
                else -> {
                    // no op
                }
            }
        }
    }

    override fun show(
        onSuccess: (type: String, provider: String) -> Unit,
        onFailure: () -> Unit,
        adViews: Map<String, View>,
        onAdLoaded: (provider: String) -> Unit,
    ) {
        mainScope.launch(mainDispatcher) {
            // Skipped when adProvider is null.
            adProvider?.showNative(activity, object : AdInventoryListener {
                override fun onAdLoaded(adUnits: AdUnits?, adProviderId: String) = onAdLoaded(adProviderId)

                // The type given to onSuccess is the ad units' toString, which is the text null
                // when no units are passed.
                override fun onAdLoadResult(adUnits: AdUnits?, adProviderId: String, isSuccess: Boolean) =
                    if (isSuccess) onSuccess(adUnits.toString(), adProviderId) else onFailure()

                override fun onAdClicked(adUnits: AdUnits?, adProviderId: String) = Unit

                override fun onAdClosed(adUnits: AdUnits?) = Unit

                // Errors also go to onFailure, so a caller can learn of failure either here or
                // from a false load result.
                override fun onAdError(adUnits: AdUnits?, adProviderId: String, error: String?) = onFailure()

                override fun onAdRewarded(adUnits: AdUnits?, adProviderId: String, args: Map<String, Any>) = Unit
            }, adViews)
        }
    }
}
