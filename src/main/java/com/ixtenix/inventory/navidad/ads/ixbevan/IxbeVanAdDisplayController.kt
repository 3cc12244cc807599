/*
 * Shows this ad unit through the MREC display container and keeps all of its behaviour except the
 * reward callback. Every constructor dependency goes straight to the base class. When a reward
 * result arrives, the base class handles it first, and then the ad on screen is closed.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan

import ads.layout.AdContainer
import app.ads.mrec.MrecDisplayContainer
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver

internal class IxbeVanAdDisplayController(
    adDisplayRegistry: AdDisplayRegistry,
    adUnitResultProcessor: AdUnitResultProcessor,
    taskExecutorService: TaskExecutorService,
    appServices: AppServices,
    adContainerChoreographer: AdContainer<MrecAdAdapter>,
    displayStateController: DisplayStateController,
    adUnit: AdUnits,
    lifecycleObserver: LifecycleObserver
) : MrecDisplayContainer(
    adDisplayRegistry,
    adUnitResultProcessor,
    taskExecutorService,
    appServices,
    adContainerChoreographer,
    displayStateController,
    adUnit,
    lifecycleObserver
) {

    override fun onAdRewarded(adapter: AdAdapter, result: Boolean) {
        super.onAdRewarded(adapter, result)
        // This call comes after the base handling, so the reward is processed before the ad
        // closes. The ad closes whether the result is true or false.
        closeAd(false)
    }
}
