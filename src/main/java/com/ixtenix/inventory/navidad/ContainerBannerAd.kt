/*
 * Contract for a banner ad that suspends while loading and is shown into a plain ViewGroup.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import android.view.ViewGroup
import ads.AdCallbacks
import ads.AdEventListener

interface ContainerBannerAd {
    suspend fun load(activity: Activity, listener: AdEventListener)
    fun show(activity: Activity, container: ViewGroup, callback: AdCallbacks)
    fun hide()
}
