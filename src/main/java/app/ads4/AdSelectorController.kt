/*
 * Specializes the base ad selector controller so that it reacts to just two observer actions. A
 * result-state change restarts selection only once the stored ad unit result has reached the
 * ENDING state; a client lifecycle start is handed to the base class; every other action is
 * ignored without calling the base implementation.
 */
package app.ads4

import ads.adapter.AdAdapterProvider
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.common.running.RunningState
import com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import adlogging.AdLogger
import navidad.storage.AdUnitResultStorage
import java.beans.PropertyChangeSupport

internal class AdSelectorController(
    adAdapterRegistry: AdAdapterProvider,
    adSelectorRegistry: AdSelectorFactory,
    adStorageController: AdUnitResultStorage,
    taskExecutorService: TaskExecutor,
    appServices: AppServices,
    componentRunningController: RunningState,
    propertyChangeSupport: PropertyChangeSupport,
    adUnit: AdUnits,
    lifecycleObserver: LifecycleObserver,
) : BaseAdSelectorController(
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    componentRunningController,
    propertyChangeSupport,
    adUnit,
    lifecycleObserver,
) {
    override fun update(adObserverAction: AdObserverActions) {
        AdLogger.instance().debug("update() - Entry")
        when (adObserverAction) {
            AdObserverActions.AD_UNIT_RESULT_STATE_CHANGED -> {
                AdLogger.instance().debug("update() - AD_UNIT_RESULT_STATE_CHANGED")
                // Reads the current result from the shared storage; with no result there is
                // nothing to act on, so selection is not restarted.
                val adResult = adStorageController.retrieveAdResult(null)
                if (adResult == null) {
                    AdLogger.instance().debug("update() - result null - Exit")
                    return
                }

                // A null state compares unequal here, so it is treated like any other non-ENDING
                // state and leaves selection untouched.
                if (!AdUnitResultStates.ENDING.equals(adResult.state)) {
                    AdLogger.instance().debug("update() - not in ending state - Exit")
                    return
                }

                startSelectionInternally()
            }

            AdObserverActions.CLIENT_LIFECYCLE_START -> {
                AdLogger.instance().debug("update() - CLIENT_LIFECYCLE_START")
                // Only this action reaches the base update; other actions never do.
                super.update(adObserverAction)
            }

            else -> {}
        }
        AdLogger.instance().debug("update() - Exit")
    }
}
