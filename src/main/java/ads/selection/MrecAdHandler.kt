/*
 * Adapts an MREC ad to the Mrec interface. Loading goes through the selector controller, while
 * showing and closing go through the MREC display controller. Both load and show first hand the
 * activity to the selector controller.
 */
package ads.selection

import android.app.Activity
import app.ads.mrec.MrecDisplay
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import app.navidad.stop.AdTypeChecker
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AdType.Mrec
import com.ixtenix.inventory.navidad.core.display.ViewGroupDisplay
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController

class MrecAdHandler(
  private val selectorController: AdSelectorController,
  private val displayController: MrecDisplay
) : Mrec {

  fun getAdType(): AdTypes {
    return AdTypes.MREC
  }

  override suspend fun load(activity: Activity, callback: AdLoadCallback?) {
    selectorController.setActivity(activity)
    // When AdTypeChecker.check approves MREC, selection is deferred until after resume and the
    // callback goes unused; otherwise selection starts now with the callback.
    if (AdTypeChecker.check(getAdType())) {
      selectorController.setStartSelectionAfterResume()
    } else selectorController.startSelection(activity, callback)
  }

  override fun show(
    displayContext: ViewGroupDisplay,
    activity: Activity,
    o7AdsShowCallback: AdInventoryListener
  ) {
    selectorController.setActivity(activity)
    displayController.show(activity, displayContext, o7AdsShowCallback)
  }

  override suspend fun load(activity: Activity): ZenmeViaState {
    // Keeps the interface's default load.
    return super.load(activity)
  }

  override fun close() {
    displayController.close()
  }
}
