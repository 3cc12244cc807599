/*
 * Loads and shows an interstitial ad by handing the work to a selector controller and a display
 * controller. Both load and show first give the selector the current activity. Load then either
 * starts selection now or defers it when the type checker blocks interstitials.
 */
package ads.interstitial2

import android.app.Activity
import app.ads4.AdInventoryListener
import app.navidad.stop.AdTypeChecker
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

class InterstitialAdType(
    private val selectorController: AdSelectorController,
    private val displayController: AdDisplayController2,
) : AdType.Interstitial {

    fun getAdType(): AdTypes = AdTypes.INTERSTITIAL

    override suspend fun load(activity: Activity, onLoadAction: AdLoadCallback?) {
        selectorController.setActivity(activity)

        // The checker is asked about INTERSTITIAL. The same callback is either run through
        // selection now or held until resume.
        if (AdTypeChecker.check(getAdType())) {
            // Selection is blocked for this ad type, so it is deferred instead of started
            selectorController.setStartSelectionAfterResume(onLoadAction)
        } else {
            selectorController.startSelection(activity, onLoadAction)
        }
    }

    override fun show(activity: Activity, o7AdsShowCallback: AdInventoryListener) {
        selectorController.setActivity(activity)
        displayController.show(activity, o7AdsShowCallback)
    }
}
