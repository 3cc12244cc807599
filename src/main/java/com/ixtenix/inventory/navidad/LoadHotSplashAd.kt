/*
 * Gets the hot splash instance and loads it for the activity, returning its result.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity

suspend fun O7AdsNavidad.loadHotSplashAd(activity: Activity) =
    hotSplash.get().load(activity)
