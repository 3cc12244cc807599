/*
 * Forwards each ad call to the optional AdInventory inside a coroutine launched on the given
 * scope, so every method returns at once and callbacks run later. show remembers the container
 * weakly and passes its FrameLayout child, with a listener, to showIxbeVan. load turns the
 * returned ZenmeViaState into onLoad or onFail, and hide asks the inventory to close. With a null
 * provider nothing happens and no callback fires.
 */
package com.ixtenix.felis.ads.ixbevan

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Loggers
import logging.LogMarkers

class IxbeVanImpl(
    val scope: CoroutineScope,
    val provider: AdInventory?,
    val activity: Activity
) : IxbeVan {

    /**
     * Held weakly so this object does not keep a discarded view alive; getContainer returns null
     * once it is collected.
     */
    var containerRef: WeakReference<ViewGroup>? = null

    override fun show(
        container: ViewGroup,
        onShow: () -> Unit,
        onShowFail: () -> Unit
    ) {
        scope.launch {
            // The reference is replaced only when a different container arrives, so showing again
            // in the same container reuses it.
            if (getContainer() != container) {
                setContainer(container)
            }
            // The ad is shown in the container's single FrameLayout child
            val adLayout: FrameLayout? = getContainer()
                ?.takeIf { it.childCount == 1 }
                ?.run { getChildAt(0) }
                ?.takeIf { it is FrameLayout }
                ?.run { this as FrameLayout }
            // A container with zero or several children, or whose child is not a FrameLayout,
            // leaves adLayout null, so nothing is shown and neither callback runs.
            if (adLayout == null) {
                Loggers.getLogger()
                LogMarkers.ads
            }
            adLayout?.let { frameLayout ->
                Loggers.getLogger()
                LogMarkers.ads
                // Success is reported only through onAdRewarded and failure through onAdError;
                // load, close and click events are ignored, so a show that neither errors nor
                // rewards calls neither callback.
                provider?.showIxbeVan(
                    activity,
                    frameLayout,
                    object : AdInventoryListener {
                        override fun onAdLoaded(adUnits: AdUnits, adProviderId: String) {}
                        override fun onAdLoadResult(
                            adUnits: AdUnits,
                            adProviderId: String,
                            didLoad: Boolean
                        ) {
                        }

                        override fun onAdClosed(adUnits: AdUnits) {}
                        override fun onAdError(
                            adUnits: AdUnits,
                            adProviderId: String,
                            error: String
                        ) {
                            onShowFail()
                        }

                        override fun onAdRewarded(
                            adUnits: AdUnits,
                            adProviderId: String,
                            parameters: Map<String, Any?>
                        ) {
                            onShow.invoke()
                        }

                        override fun onAdClicked(adUnits: AdUnits, adProviderId: String) {}
                    }
                )
            }
        }
    }

    fun getContainer(): ViewGroup? = containerRef?.get()

    fun setContainer(value: ViewGroup) {
        containerRef = WeakReference(value)
    }

    override fun load(
        onLoad: () -> Unit,
        onFail: () -> Unit
    ) {
        scope.launch {
            // A null provider or any state other than Enabled or Disabled falls to else, and then
            // neither callback runs.
            when (provider?.loadIxbeVan(activity)) {
                is ZenmeViaState.Enabled -> {
                    onLoad.invoke()
                }

                is ZenmeViaState.Disabled -> {
                    onFail.invoke()
                }

                else -> {}
            }
        }
    }

    override fun hide() {
        scope.launch {
            // containerRef is left as it is, so a later show in the same container reuses it.
            provider?.closeIxbeVan()
        }
    }
}
