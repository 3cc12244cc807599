/*
 * Reacts to ad storage observer actions for one ad unit. It restarts selection when the best
 * stored result is ending and passes client lifecycle starts to the base controller; every other
 * action is ignored.
 */
package ads.selection

import app.inventory.storage.AdStorage
import app.logging.NavidadLogs
import ads.adapter.AdAdapterRegistry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver

class AdObserverSelectorController(
  adAdapterRegistry: AdAdapterRegistry,
  adSelectorRegistry: AdSelectorRegistry,
  adStorageController: AdStorage,
  taskExecutorService: TaskExecutorService,
  appServices: AppServices,
  componentRunningController: ComponentRunningController,
  adUnit: AdUnits,
  lifecycleObserver: LifecycleObserver
) : BaseAdSelectorController(
    adAdapterRegistry, adSelectorRegistry, adStorageController, taskExecutorService,
    appServices, componentRunningController, adUnit, lifecycleObserver
) {

    override fun onObserverAction(adObserverAction: AdObserverActions) {
        NavidadLogs.getLogger()
        when (adObserverAction) {
            AdObserverActions.AD_UNIT_RESULT_STATE_CHANGED -> {
                NavidadLogs.getLogger()
                // getBest is called with null, and a null result or any state other than ENDING
                // makes the method return without starting selection.
                val best = adStorageController.getBest(null)
                if (best == null) {
                    NavidadLogs.getLogger()
                    return
                }
                if (best.state != AdUnitResultStates.ENDING) {
                    NavidadLogs.getLogger()
                    return
                }
                // Unlike startSelection, this call takes no activity or load callback.
                startSelectionInternally()
            }
            AdObserverActions.CLIENT_LIFECYCLE_START -> {
                NavidadLogs.getLogger()
                // Only this action reaches the base handler, so the base class never sees result
                // state changes.
                super.onObserverAction(adObserverAction)
            }
            else -> {}
        }
        NavidadLogs.getLogger()
    }
}
