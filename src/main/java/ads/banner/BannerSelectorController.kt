/*
 * Specialises the base selector controller's reaction to storage and lifecycle notifications for
 * one ad unit. A change in any stored result's state immediately restarts selection through
 * startSelectionInternally2 rather than going to the base class. Client lifecycle start and stop
 * are passed to the base implementation unchanged. Every other action is dropped, so base handling
 * for those actions never runs for banners. All construction arguments are passed through to the
 * base class untouched.
 */
package ads.banner

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.common.running.RunningState
import com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import ads.adapter.AdAdapterProvider
import logging.Logger2
import navidad.storage.AdUnitResultStorage
import java.beans.PropertyChangeSupport

class BannerSelectorController(
    adAdapterRegistry: AdAdapterProvider,
    adSelectorRegistry: AdSelectorFactory,
    adStorageController: AdUnitResultStorage,
    taskExecutorService: TaskExecutor,
    appServices: AppServices,
    componentRunningController: RunningState,
    propertyChangeSupport: PropertyChangeSupport,
    adUnit: AdUnits,
    lifecycleObserver: LifecycleObserver
) :
    BaseAdSelectorController(
        adAdapterRegistry,
        adSelectorRegistry,
        adStorageController,
        taskExecutorService,
        appServices,
        componentRunningController,
        propertyChangeSupport,
        adUnit,
        lifecycleObserver
    ) {
    override fun update(adObserverAction: AdObserverActions) {
        Logger2.getInstance().log("update() - Entry")

        // Only two kinds of action reach the base class; anything not listed here is ignored.
        when (adObserverAction) {
            AdObserverActions.AD_UNIT_RESULT_STATE_CHANGED -> {
                Logger2.getInstance().log("update() - AD_UNIT_RESULT_STATE_CHANGED")
                // Each result state change triggers a new selection pass, so frequent changes mean
                // repeated selections.
                startSelectionInternally2()
            }
            AdObserverActions.CLIENT_LIFECYCLE_START, AdObserverActions.CLIENT_LIFECYCLE_STOP -> {
                Logger2.getInstance().log("update() - CLIENT_LIFECYCLE_START or CLIENT_LIFECYCLE_STOP")
                // Start and stop share the base behaviour.
                super.update(adObserverAction)
            }
            else -> {
                //nothing
            }
        }
        Logger2.getInstance().log("update() - Exit")
    }
}
