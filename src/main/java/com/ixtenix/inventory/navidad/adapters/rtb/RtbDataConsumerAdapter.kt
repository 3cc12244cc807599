package com.ixtenix.inventory.navidad.adapters.rtb

import ad.request.CreativeApi
import android.app.Activity

/**
 * Implementations that declare no creative APIs inherit the null default.
 */
interface RtbDataConsumerAdapter {
    suspend fun collectRtbData(activity: Activity): Map<String, Any>?

    val creativeApis: CreativeApi?
        get() = null

    /** Told when the selection that ran over this adapter has finished. Does nothing by default. */
    fun onSelectionFinished() {
    }
}
