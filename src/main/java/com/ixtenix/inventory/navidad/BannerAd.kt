/*
 * Contract for a banner ad loaded by a suspending call and shown inside a container holder.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import app.ads.ContainerHolder
import ads.AdCallbacks
import ads.AdEventListener

interface BannerAd {
    suspend fun load(activity: Activity, listener: AdEventListener)
    fun show(container: ContainerHolder, activity: Activity, callback: AdCallbacks)
    fun hide()
    fun getHeight(): Int
    fun destroy()
}
