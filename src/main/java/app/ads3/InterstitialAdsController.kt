/*
 * Connects an interstitial ad interface to a selection lifecycle and a showable display. On load,
 * the selector is given the activity first. It is then either released, when the interrupt stop
 * condition fires for the interstitial type, or prepared with the listener. Show gives the
 * selector the activity and hands the actual display to the showable.
 */
package app.ads3

import android.app.Activity
import androidx.annotation.UiThread
import ads.AdCallbacks
import ads.AdEventListener
import app.ads.ActivityShowable
import app.stop.InterruptStopCondition
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.InterstitialAd
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle

class InterstitialAdsController(
    val selectorController: SelectionLifecycle,
    val displayController: ActivityShowable
) : InterstitialAd {

    /**
     * Always INTERSTITIAL; this is the key passed to the stop check in load.
     */
    val adType: AdTypes
        get() = AdTypes.INTERSTITIAL

    @UiThread
    override suspend fun load(activity: Activity?, listener: AdEventListener?) {
        selectorController.setActivity(activity)
        if (InterruptStopCondition.shouldStop(adType)) {
            // Release runs after the activity was already set on the selector, and prepare is
            // skipped.
            selectorController.release()
            return
        }

        selectorController.prepare(activity, listener)
    }

    @UiThread
    override fun show(activity: Activity?, callbacks: AdCallbacks) {
        // The activity is set before show runs, in the same order as in load.
        selectorController.setActivity(activity)
        displayController.show(activity, callbacks)
    }
}
