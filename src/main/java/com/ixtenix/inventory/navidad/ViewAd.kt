/*
 * Contract for an ad shown in a container holder, with close in place of hide.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import app.ads.ContainerHolder
import ads.AdCallbacks
import ads.AdEventListener

interface ViewAd {
    suspend fun load(activity: Activity, listener: AdEventListener)
    fun show(container: ContainerHolder, activity: Activity, callback: AdCallbacks)
    fun close()
}
