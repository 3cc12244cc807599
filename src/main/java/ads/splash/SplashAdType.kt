/*
 * Same load and show flow as HotSplashAdType, keyed to AdTypes.SPLASH: selection starts
 * immediately unless AdTypeChecker reports the type stopped, and then the controller is told to
 * start after resume instead.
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

/**
 * Splash AdType.
 */
class SplashAdType(
    private val selectorController: AdSelectorController,
    private val displayController: AdShower,
) : AdType.Splash {
    override suspend fun load(activity: Activity, callback: AdLoadCallback?) {
        // On the stopped path the callback is not passed on, so this call gives the caller no load
        // result.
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
        get() = AdTypes.SPLASH
}
