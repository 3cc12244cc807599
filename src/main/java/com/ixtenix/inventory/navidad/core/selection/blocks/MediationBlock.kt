package com.ixtenix.inventory.navidad.core.selection.blocks

import android.app.Activity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import adconfig.AdRequest2
import context.SelectorControllerContext
import kotlin.time.Duration

/**
 * A queue loads a block possibly twice and orders blocks by result. That result is also passed as
 * input to blocks loaded later.
 */
interface MediationBlock {
    val id: String
    val loaded: Boolean
    val result: MediationBlockResult?
    val duration: Duration
    val index: Int
    val type: MediationBlockType
    val adapters: List<AdAdapter>

    @Throws(InterruptedException::class)
    fun load(
        activity: Activity,
        selectionContext: AdRequest2,
        controllerContext: SelectorControllerContext,
        inputResult: MediationBlockResult?
    )
}
