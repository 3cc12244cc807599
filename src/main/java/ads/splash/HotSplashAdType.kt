/*
 * Splash ad type bound to AdTypes.HOT_SPLASH. Its load starts ad selection at once, unless
 * AdTypeChecker reports the type as stopped, in which case selection is deferred until after
 * resume. Its show passes straight to the AdShower.
 */
package ads.splash

import android.app.Activity
import app.ads.display.AdShower
import app.ads4.AdInventoryListener
import app.navidad.stop.AdTypeChecker
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

class HotSplashAdType(
    private val selectorController: AdSelectorController,
    private val displayController: AdShower,
) : AdType.Splash {
    override suspend fun load(activity: Activity, callback: AdLoadCallback?) {
        // The stop check runs on every load, so a stop takes effect on the next call without
        // rebuilding this object.
        val isAdStopped = AdTypeChecker.check(adType)
        if (isAdStopped) {
            selectorController.setStartSelectionAfterResume()
        } else {
            selectorController.startSelection(activity, callback)
        }
    }

    override fun show(activity: Activity, callback: AdInventoryListener) {
        displayController.show(activity, callback)
    }

    val adType: AdTypes
        get() = AdTypes.HOT_SPLASH
}
