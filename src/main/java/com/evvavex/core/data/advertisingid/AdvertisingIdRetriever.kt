/*
 * Contract for one source that may produce advertising ID info.
 */
package com.evvavex.core.data.advertisingid

import android.content.Context

interface AdvertisingIdRetriever {
    suspend fun retrieve(context: Context): AdvertisingIdInfo?
}
