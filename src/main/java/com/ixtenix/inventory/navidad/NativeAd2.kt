/*
 * Contract for a native ad whose show binds it to caller views keyed by string names.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import android.view.View
import ads.AdCallbacks
import ads.AdEventListener

interface NativeAd2 {
    suspend fun load(activity: Activity, listener: AdEventListener)
    fun show(activity: Activity, callback: AdCallbacks, views: Map<String, View>)
    fun isAdReady(): Boolean
    fun destroy()
}
