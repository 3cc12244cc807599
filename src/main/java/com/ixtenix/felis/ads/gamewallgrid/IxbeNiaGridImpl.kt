/*
 * Game-wall grid ad source on the full-screen base. It loads and shows through the IxbeNiaGrid
 * calls on o7Ads, marks the session scene as Gameplay and exposes the grid's icon data. Auto-load
 * is always allowed, with no cooldown and no load delay.
 */
package com.ixtenix.felis.ads.gamewallgrid

import ads.AdCallbacks
import ads.AdEventListener
import ads.AdsApi
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdIconData
import ads.icon.AdIconSource

class IxbeNiaGridImpl : FullScreenAdsBase(), AdIconSource {

    override val cooldownMillis: Long = 0

    override fun shouldAutoLoad() = true

    override fun AdsApi.loadAd(activity: Activity?, callback: AdEventListener) =
        activity?.let { o7Ads?.loadIxbeNiaGrid(it, callback) }

    override fun Session.updateSession() {
        session.scene = Session.Scene.Gameplay
    }

    override fun AdsApi.showAd(activity: Activity?, callback: AdCallbacks) =
        activity?.let { o7Ads?.showIxbeNiaGrid(it, callback) }

    override suspend fun getLoadDelay(): Long = 0

    /**
     * Re-read from o7Ads on every access; null when o7Ads is null.
     */
    override val adIcons: List<AdIconData>?
        get() = o7Ads?.getIxbeNiaGridIconData()
}
