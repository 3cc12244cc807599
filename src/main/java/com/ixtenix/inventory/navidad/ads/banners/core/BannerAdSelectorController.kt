/*
 * Banner selector controller with no behaviour of its own: it forwards every constructor argument,
 * in the same order, to `BaseAdSelectorController`. Ad adapter lookup, selector registry, storage,
 * task execution, running state, ad unit and lifecycle handling are therefore whatever the base
 * class does with them. Any change to banner selection belongs in the base class or in an override
 * added here.
 */
package com.ixtenix.inventory.navidad.ads.banners.core

import app.inventory.storage.AdStorage
import ads.adapter.AdAdapterRegistry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseAdSelectorController
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver

class BannerAdSelectorController(adAdapterRegistry: AdAdapterRegistry,
                                 adSelectorRegistry: AdSelectorRegistry,
                                 adStorageController: AdStorage,
                                 taskExecutorService: TaskExecutorService,
                                 appServices: AppServices,
                                 componentRunningController: ComponentRunningController,
                                 adUnit: AdUnits,
                                 lifecycleObserver: LifecycleObserver
): BaseAdSelectorController (
    adAdapterRegistry,
    adSelectorRegistry,
    adStorageController,
    taskExecutorService,
    appServices,
    componentRunningController,
    adUnit,
    lifecycleObserver
)
