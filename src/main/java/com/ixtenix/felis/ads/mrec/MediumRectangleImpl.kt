/*
 * Forwards medium rectangle load, show and close requests to an optional ad inventory, launching
 * each as a coroutine on the given dispatcher in the given scope. Load maps the returned state to
 * the success or failure callback. Show passes the container and a listener that reacts only to
 * clicks. When the inventory is null, every call does nothing and no callback fires.
 */
package com.ixtenix.felis.ads.mrec

import android.app.Activity
import android.view.ViewGroup
import com.ixtenix.inventory.api.core.AdUnits
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MediumRectangleImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adProvider: AdInventory?,
    private val activity: Activity
) : MediumRectangle {
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch(mainDispatcher) {
            // A null provider, or any state other than Enabled or Disabled, falls to the else
            // branch, so neither callback runs and the caller gets no answer.
            when (adProvider?.loadMrec(activity)) {
                is ZenmeViaState.Enabled -> onLoad()
                is ZenmeViaState.Disabled -> onFail()
                else -> {}
            }
        }
    }

    override fun show(container: ViewGroup, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            adProvider?.showMrec(
                activity,
                container,
                object : AdInventoryListener {
                    override fun onAdLoaded(units: AdUnits?, adProviderId: String?) {
                        // no op
                    }

                    override fun onAdLoadResult(
                        units: AdUnits?,
                        adProviderId: String,
                        adLoaded: Boolean
                    ) {
                        // no op
                    }

                    override fun onAdClosed(units: AdUnits?) {
                        // no op
                    }

                    override fun onAdError(
                        units: AdUnits?,
                        adProviderId: String,
                        error: String
                    ) {
                        // no op
                    }

                    override fun onAdRewarded(
                        units: AdUnits?,
                        adProviderId: String?,
                        parameters: MutableMap<String, Any?>
                    ) {
                        // no op
                    }

                    override fun onAdClicked(units: AdUnits?, adProviderId: String?) {
                        onClick()
                    }
                })
        }
    }

    /**
     * This is not part of the interface, so callers need the concrete type; it runs asynchronously
     * and is skipped when the provider is null.
     */
    fun close() {
        scope.launch(mainDispatcher) {
            adProvider?.closeMrec()
        }
    }
}
