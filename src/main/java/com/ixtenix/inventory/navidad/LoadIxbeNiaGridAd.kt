/*
 * Gets the default IxbeNiaGrid instance and loads it for the activity.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity

suspend fun O7AdsNavidad.loadIxbeNiaGridAd(activity: Activity) =
    defaultIxbeNiaGrid.get().load(activity)
