/*
 * Full-screen ad controller for the hot splash type. Each load asks the stop condition whether
 * this type is skipped; if so the selection lifecycle is released, otherwise it is prepared with
 * the activity and listener. Showing goes straight to the display helper.
 */
package ads.splash

import android.app.Activity
import ads.AdCallbacks
import ads.AdEventListener
import ads.display.TimeLimitHelper
import app.stop.InterruptStopCondition
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.FullscreenAd
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle

class HotSplashAdController(
    private val selectorController: SelectionLifecycle,
    private val displayController: TimeLimitHelper
) : FullscreenAd {

    override suspend fun load(activity: Activity?, listener: AdEventListener?) {
        if (InterruptStopCondition.shouldSkip(adType())) {
            selectorController.release()
        } else {
            selectorController.prepare(activity, listener)
        }
    }

    override fun show(activity: Activity?, o7AdsShowCallback: AdCallbacks) {
        displayController.show(activity, o7AdsShowCallback)
    }

    /**
     * Fixed to HOT_SPLASH. This value is the only difference from SplashAdController and decides
     * which skip rule load applies.
     */
    fun adType(): AdTypes {
        return AdTypes.HOT_SPLASH
    }
}
