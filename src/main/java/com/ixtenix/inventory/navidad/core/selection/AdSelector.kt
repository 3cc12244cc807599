/*
 * Declares the contract for an ad selector: it exposes a name, a type and a timeout, and its
 * select call runs one selection for an ad unit and returns its results. The call works over the
 * given adapters, stop conditions, optional processors, storage, services and fetch task.
 */
package com.ixtenix.inventory.navidad.core.selection

import adconfig.AdFetchTask
import android.app.Activity
import app.inventory.storage.AdStorage
import app.navidad.stop.StopCondition
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig

interface AdSelector {
    val selectorName: String
    val selectorType: AdSelectors
    /**
     * Implementations report this value; the interface sets no unit beyond the name and no range.
     */
    fun getTimeoutMillis(): Long

    /**
     * Runs one selection over the adapters until a stop condition is met. Implementations that
     * block may throw InterruptedException while waiting.
     */
    @Throws(InterruptedException::class)
    fun select(
        activity: Activity,
        adUnitConfig: AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<StopCondition>,
        adSelectorProcessors: List<AdSelectorProcessor>?,
        adStorageController: AdStorage,
        appServices: AppServices,
        selectorControllerContext: AdFetchTask
    ): AdSelectorResults
}
