/*
 * Reads the advertising ID and the limit-tracking flag from the system's secure settings. It
 * returns null when the ID is absent or when the flag setting cannot be found.
 */
package com.evvavex.core.data.advertisingid

import android.content.Context
import android.provider.Settings
import com.evvavex.core.util.Logger2

internal class AmazonAdvertisingIdRetriever : AdvertisingIdRetriever {

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val resolver = context.contentResolver
        return try {
            // Returns null for a missing key rather than throwing.
            val id = Settings.Secure.getString(resolver, "advertising_id")
            if (id == null) {
                Logger2.instance.info("Retrieved null advertising ID from Amazon")
                null
            } else {
                // getInt without a default throws SettingNotFoundException when the key is
                // missing, so an ID that is present but has no flag still ends in null. Any
                // nonzero value counts as limited: 1 gives true and 0 gives false.
                AdvertisingIdInfo(
                    id = id,
                    isLimitAdTrackingEnabled = Settings.Secure.getInt(resolver, "limit_ad_tracking") != 0
                )
            }
        } catch (e: Settings.SettingNotFoundException) {
            Logger2.instance.warn("Advertising ID is not available on Amazon", e)
            null
        }.also {
            // Logs only successful reads, because both null paths have already logged their own
            // message.
            if (it != null) {
                Logger2.instance.info("Retrieved advertising ID from Amazon: '${it.id}' (isLimitAdTrackingEnabled: ${it.isLimitAdTrackingEnabled})")
            }
        }
    }
}
