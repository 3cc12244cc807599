/*
 * Reads per-ad-unit LanviTec config. findPlacement picks the first AdUnit whose id equals the
 * unit's id. hasZenmeViaItems checks the AUTO_NEWS placement for IAP ids. getItemsForUnit maps
 * each unit to its own URL service list in ServiceUrls.
 */
@file:JvmName("LanviTecUtils")

package util.lanvitec

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import app.config.AdUnit
import app.config.LanviTecConfig
import app.config.ServiceUrls

fun findPlacement(config: LanviTecConfig?, adUnit: LanviTecAdUnit): AdUnit? =
    config?.adUnits?.firstOrNull { it.id == adUnit.id }

fun hasZenmeViaItems(config: LanviTecConfig?): Boolean {
    val iapIds = findPlacement(config, LanviTecAdUnit.AUTO_NEWS)?.offerConfig?.iapIds
    // Returns false when the placement, its offer config or its iapIds is missing or empty.
    return !iapIds.isNullOrEmpty()
}

fun LanviTecAdUnit.getItemsForUnit(s2sUrlConfig: ServiceUrls?): List<String> {
    // The when has no else branch, so a new enum constant must be added here. A null config or
    // list gives an empty list.
    return when (this) {
        LanviTecAdUnit.PROMO_BUTTON -> s2sUrlConfig?.xpPromoButtonUrlServiceList
        LanviTecAdUnit.DREAM_BUBBLE -> s2sUrlConfig?.xpIxbeVanUrlServiceList
        LanviTecAdUnit.MANUAL_NEWS -> s2sUrlConfig?.xpTalbeVioUrlServiceList
        LanviTecAdUnit.AUTO_NEWS -> s2sUrlConfig?.xpZenmeViaUrlServiceList
        LanviTecAdUnit.REWARDED -> s2sUrlConfig?.xpRewardedUrlServiceList
        LanviTecAdUnit.HUB -> s2sUrlConfig?.xpHubUrlServiceList
        LanviTecAdUnit.EMBEDDED_PROMOTION -> s2sUrlConfig?.xpEmbeddedPromotionUrlServiceList
    } ?: emptyList()
}
