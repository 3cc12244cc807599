/*
 * Interface for ad selection that takes a nullable Activity and starts selection through a suspend
 * call, with an optional AdLoadCallback.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity

interface AdSelectorController {

   fun setActivity(activity: Activity?)

    suspend fun startSelection(
        activity: Activity?,
        callback: AdLoadCallback?
    )

    fun setStartSelectionAfterResume(callback: AdLoadCallback? = null)

}
