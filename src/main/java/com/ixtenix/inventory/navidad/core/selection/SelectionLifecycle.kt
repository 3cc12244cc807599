/*
 * Ties a selection to an activity through a suspending prepare step and a release step.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import ads.AdEventListener

interface SelectionLifecycle {
    var activity: Activity?
    suspend fun prepare(activity: Activity, listener: AdEventListener)
    fun release()
}
