package com.ixtenix.inventory.navidad.core.adapters

import ads.adapter.AdAdapterListener
import ads.adapter.AdConfig
import app.ads.filters.AdapterFilter
import android.app.Activity
import androidx.annotation.UiThread
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates

interface AdAdapter {
    val adProviderId: String
    val adNetworkName: String
    var kvt: Double?
    var adjustedScoreFactor: Double?
    var score: Double?
    var priority: Int
    var requestContext: AdSelection?
    var retryCount: Int
    val timeoutMillis: Long
    val params: Map<String, Any>
    val trackingParams: Map<String, Any>
    val isLoaded: Boolean

    /** Where the adapter's load and show events go. */
    val adAdapterCallbackDispatcher: ads.events.AdAdapterListener

    /** How many results of this adapter the storage it loads into holds already. */
    var storedAdCount: Int

    /** States in which a stored result of this adapter can be shown. */
    val showableStates: List<AdUnitResultStates>

    /** States in which a stored result of this adapter counts as used up. */
    val expiredStates: List<AdUnitResultStates>

    /**
     * Takes the request and returns the first of the adapter's filters that filters it out, as
     * selectForAdUnit does for an ad unit; null when none does.
     */
    fun selectForRequest(requestContext: AdSelection): AdapterFilter?

    fun selectForAdUnit(adUnit: AdUnits): AdapterFilter?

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
    fun loadAd(listener: AdAdapterListener, activity: Activity, selection: AdSelection)

    /** Whether a loaded result goes to storage at once instead of waiting for the tail of the selection. */
    fun shouldPrepareImmediately(): Boolean = false

    fun show(config: AdConfig?, activity: Activity, selection: AdSelection?)

    fun cleanup()
}
