package com.ixtenix.felis.lanvitec

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.lanvitec.api.LanviTec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import util.lanvitec.findPlacement

/**
 * The in-app offers of the auto news: the IAP ids of the AUTO_NEWS ad unit that the store has
 * details for, each with the currency of its price.
 */
internal class ZenmeViaIapOfferImpl(
    private val billing: Billing,
    private val config: Config,
    private val dispatcher: CoroutineDispatcher,
) : LanviTec.IapOfferSource {

    override suspend fun fetchItems(): List<LanviTec.IapOfferItem> = withContext(dispatcher) {
        findPlacement(config.getLanviTec(), LanviTecAdUnit.AUTO_NEWS)?.offerConfig?.iapIds.orEmpty()
            .mapNotNull { id ->
                billing.getProductDetails(id.toString())?.let { Item(id.toString(), it.currencyCode) }
            }
    }

    private class Item(override val id: String, override val currencyCode: String) : LanviTec.IapOfferItem
}
