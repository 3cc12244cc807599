package com.ixtenix.inventory.navidad.core.adapters

import app.ads.adapter.AdCallbacks
import app.ads.filters.AdapterFilter
import ads.adapter.AdAdapterListener
import android.app.Activity
import androidx.annotation.UiThread
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.selection.AdRequest
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import app.ads.consent.AdConsentStateImpl

interface AdAdapter {
    val history: List<AdUnitResultStates>
    val resultStates: List<AdUnitResultStates>
    val score: Double?
    var ecpm: Double?
    var price: Double?
    val loadState: AdConsentStateImpl?
    val loadTimeMillis: Long
    val selectionContext: AdRequest?
    val networkName: String
    val adapterName: String?
    val isReady: Boolean
    val state: AdCallbacks
    val customData: Map<String, Any>?
    fun destroy()

    fun prepareAdUnit(adUnit: AdUnits): AdapterFilter

    /**
     * Takes the request and returns an AdapterFilter, as prepareAdUnit does for an ad unit.
     */
    fun prepareRequest(adRequest: AdRequest): AdapterFilter

    /**
     * Configures privacy for the header bidding flow. Does nothing by default.
     *
     * @param activity
     */
    fun configureHeaderBiddingPrivacy(activity: Activity) {
    }

    /**
     * Must be called on the UI thread.
     */
    @UiThread
    fun loadAd2(listener: AdAdapterListener, activity: Activity, adRequest: AdRequest)

    /**
     * Defaults to no extra parameters; adapters override to add their own.
     */
    fun getCallbackParameters(): Map<String, String> {
        return emptyMap()
    }

    fun setPriority(priority: Int)

    fun setSelection(selection: AdRequest)
}
