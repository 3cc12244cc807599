/*
 * MREC ad front end: a selection lifecycle loads ads and a display controller shows and closes
 * them. Load and show both hand the activity to the selector before any other step.
 */
package app.ads4

import android.app.Activity
import app.ads.ContainerHolder
import app.stop.InterruptStopCondition
import ads.AdCallbacks
import ads.AdEventListener
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.ViewAd
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle
import app.ads.mrec.AdDisplayController

internal class AdViewController(
    private val selectorController: SelectionLifecycle,
    private val displayController: AdDisplayController,
) : ViewAd {
    val adType: AdTypes
        get() = AdTypes.MREC

    override suspend fun load(activity: Activity?, listener: AdEventListener?) {
        selectorController.setActivity(activity)
        // When interrupted, the selector is released instead of prepared, and the listener passed
        // in is never handed on.
        if (InterruptStopCondition.shouldInterrupt(adType)) {
            selectorController.release()
            return
        }
        selectorController.prepare(activity, listener)
    }

    override fun close() {
        displayController.close()
    }

    override fun show(displayContext: ContainerHolder, activity: Activity?, o7AdsShowCallback: AdCallbacks) {
        selectorController.setActivity(activity)
        displayController.show(activity, displayContext, o7AdsShowCallback)
    }
}
