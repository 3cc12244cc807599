package com.ixtenix.felis.ixbenia.data

import com.ixtenix.felis.core.config.domain.ConnectedApp
import com.ixtenix.felis.core.config.domain.Offer

/**
 * The properties are var and ixbeNiaMiniGames is an ArrayList, so an instance can be filled or
 * changed after construction.
 */
data class IxbeNiaData(
    var nativeAdProviderId: String? = null,
    var ixbeNiaMiniGames: ArrayList<IxbeNiaMiniGame> = arrayListOf(),
    var ixbeNiaOffers: List<Offer> = emptyList(),
    var ixbeNiaApps: List<ConnectedApp> = emptyList(),
) {
    override fun toString() =
        "IxbeNiaData(nativeAdProviderId=$nativeAdProviderId, ixbeNiaMiniGames=$ixbeNiaMiniGames, ixbeNiaOffers=$ixbeNiaOffers, ixbeNiaApps=$ixbeNiaApps)"
}
