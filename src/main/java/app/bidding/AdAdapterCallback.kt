package app.bidding

import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure

/**
 * Events of an AdAdapter2's ad, reported to the ad SDK.
 */
interface AdAdapterCallback {
    fun onLoaded()

    fun onLoadFailed(failure: AdLoadFailure)

    fun onShown()

    fun onShowFailed(failure: AdShowFailure)

    fun onClicked()

    fun onCompleted()

    fun onClosed()
}
