/*
 * Runs a container banner ad by delegating to two collaborators: SelectionLifecycle handles
 * loading, while AdDisplayController handles show and hide. Before loading, InterruptStopCondition
 * is checked for this controller's ad type, and the selection is released instead of started when
 * a stop applies.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.UiThread
import ads.AdCallbacks
import ads.AdEventListener
import com.ixtenix.inventory.api.core.AdTypes
import app.ads.ContainerHolder
import app.ads.mrec.AdDisplayController
import app.stop.InterruptStopCondition
import com.ixtenix.inventory.navidad.ContainerBannerAd
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle

class IxbeVanAdController(val selectorController: SelectionLifecycle, val displayController: AdDisplayController) : ContainerBannerAd {

    @UiThread
    override suspend fun load(activity: Activity?, adEventListener: AdEventListener?) {
        // getAdType always returns DREAM_BUBBLE, so the stop condition is checked for that type.
        if (InterruptStopCondition.shouldStop(getAdType())) {
            selectorController.release()
        } else {
            selectorController.startSelection(activity, adEventListener);
        }
    }

    override fun show(activity: Activity?, container: ViewGroup, o7AdsShowCallback: AdCallbacks) {
        // The raw ViewGroup is wrapped in a ContainerHolder before it is handed to the display
        // controller.
        displayController.show3(activity, ContainerHolder(container), o7AdsShowCallback)
    }

    fun getAdType(): AdTypes {
        return AdTypes.DREAM_BUBBLE
    }

    override fun hide() {
        // Hiding closes the displayed ad through the display controller.
        displayController.close()
    }
}
