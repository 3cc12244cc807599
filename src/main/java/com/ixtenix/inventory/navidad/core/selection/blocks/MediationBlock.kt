/*
 * Defines one mediation block: its name, active flag, last result, elapsed time, position, type
 * and adapters. It also defines a blocking select call that takes the best result found so far, or
 * null.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import android.app.Activity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import adconfig.AdRequest2
import adconfig.AdFetchTask
import kotlin.time.Duration

interface MediationBlock {
    val name: String
    val isActive: Boolean
    val result: MediationBlockResult?
    val elapsedTime: Duration
    val index: Int
    val type: MediationBlockType
    val adAdapters: List<AdAdapter>

    @Throws(InterruptedException::class)
    fun select(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        previousResult: MediationBlockResult?
    )
}
