package com.ixtenix.felis.ads

import app.ads4.ZenmeViaIapOfferProduct
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.ads.talbevio.TalbeVioAds
import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds
import com.ixtenix.inventory.api.renderer.CreativeType

/**
 * The app's ads as the promo news, the hub and the dream bubble bindings use them.
 */
interface Ads {
    val ixbeVan: IxbeVan

    fun zenmeVia(): ZenmeViaAds

    fun talbeVio(): TalbeVioAds

    suspend fun setZenmeViaIapOffers(products: List<ZenmeViaIapOfferProduct>)

    /**
     * Renders the markup full screen; onClosed runs once, also when nothing could be shown.
     */
    fun show(settings: Map<String, String>, adm: String, creativeType: CreativeType, onClosed: () -> Unit)
}
