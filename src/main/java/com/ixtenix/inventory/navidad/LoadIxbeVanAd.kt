/*
 * Gets the default IxbeVan instance and loads it for the activity.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity

suspend fun O7AdsNavidad.loadIxbeVanAd(activity: Activity) =
    defaultIxbeVan.get().load(activity)
