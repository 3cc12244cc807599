package app.bidding

import android.app.Activity
import app.jurisdiction.JurisdictionCallback
import ads.model.LegislationData

/**
 * An ad adapter the app hands the ad SDK through an AdProviderDescriptor: the SDK resolves its
 * legislation state, loads it with a callback, shows it and releases it.
 */
interface AdAdapter2 {
    fun resolve(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (JurisdictionCallback) -> Unit,
    )

    suspend fun loadAd(activity: Activity, callback: AdAdapterCallback, context: AdAdapterContext)

    fun show(activity: Activity)

    fun release()
}
