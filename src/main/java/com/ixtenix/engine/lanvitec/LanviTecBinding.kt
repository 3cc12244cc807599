package com.ixtenix.engine.lanvitec

/**
 * The cross-promotion hub as the engine calls it (getHubMapPlugin()).
 */
interface LanviTecBinding {
    fun isHubEnabled(): Boolean
    fun requestHubConfig()
    fun requestEmbeddedPromotion()
    fun showEmbeddedPromotion(actionType: String)
    fun openPromotedAppStore(actionUrl: String)
    fun loadIxbeNiaIconAds()
    fun showIxbeNiaIconAd(adId: String)
}
