package app.bidding

import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure

/**
 * Events of an AdAdapter2's ad, reported to the ad SDK.
 */
interface AdAdapterCallback {
    /** Data the adapter hands the SDK with its ad (the game wall grid's icon data under its type id). */
    val customData: Map<String, Any?>?

    fun applyCustomData(data: Map<String, Any?>?)

    fun onLoaded()

    fun onLoadFailed(failure: AdLoadFailure)

    fun onShown()

    fun onShowFailed(failure: AdShowFailure)

    fun onClicked()

    fun onCompleted()

    fun onClosed()
}
