/*
 * Interstitial ad contract: suspending load with a listener, and show with callbacks.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import ads.AdCallbacks
import ads.AdEventListener

interface InterstitialAd {
    suspend fun load(activity: Activity, listener: AdEventListener)
    fun show(activity: Activity, callback: AdCallbacks)
}
