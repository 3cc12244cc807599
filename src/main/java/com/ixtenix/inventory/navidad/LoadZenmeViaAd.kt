/*
 * Gets the default ZenmeVia instance and loads it for the activity.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity

suspend fun O7AdsNavidad.loadZenmeViaAd(activity: Activity) =
    defaultZenmeVia.get().load(activity)
