package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import app.stop.StopCondition
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import context.SelectorControllerContext
import navidad.storage.AdUnitResultStorage

interface AdSelector {
    fun getSystemName(): String
    fun getSelectors(): AdSelectors
    fun getTimeoutMillis(): Long

    /**
     * The default selects nothing and returns null. Implementations that block may throw
     * InterruptedException while waiting.
     */
    @Throws(InterruptedException::class)
    fun startSelection(
        activity: Activity,
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<StopCondition>,
        adSelectorProcessors: List<AdSelectorProcessor>?,
        adStorageController: AdUnitResultStorage,
        appServices: AppServices,
        selectorControllerContext: SelectorControllerContext
    ): AdSelectorResults? = null
}
