/*
 * Connects the banner API to two collaborators. load forwards to the selection lifecycle's
 * prepare. show first hands the activity to the selector and only then forwards to the display
 * manager. hide and destroy go straight to the display manager. Height comes from the shared
 * BannerHeightCalculator.
 */
package ads.banner

import android.app.Activity
import app.ads.ContainerHolder
import app.banner.AdUnitManager
import ads.AdCallbacks
import ads.AdEventListener
import com.ixtenix.inventory.navidad.BannerAd
import com.ixtenix.inventory.navidad.core.common.DensityUtils
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle

internal class AdControllerFacade(
    private val selectorController: SelectionLifecycle,
    private val displayController: AdUnitManager
) :
    BannerAd {

    override fun show(displayContext: ContainerHolder, activity: Activity?, o7AdsShowCallback: AdCallbacks) {
        // The selector receives the activity before the display manager shows, so selection
        // started by show already has the current activity.
        selectorController.setActivity(activity)
        displayController.show(displayContext, activity, o7AdsShowCallback)
    }

    override fun destroy() {
        displayController.destroy()
    }

    override suspend fun load(activity: Activity?, listener: AdEventListener?) {
        selectorController.prepare(activity, listener)
    }

    override fun getHeight(): Int {
        // Returns the height cached by BannerHeightCalculator, which starts at 76dp in pixels.
        return BannerHeightCalculator.getBannerHeight().also {
            DensityUtils.dpToPx(50)
        }
    }

    override fun hide() {
        displayController.hide()
    }
}
