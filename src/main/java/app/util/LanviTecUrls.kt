/*
 * Picks the configured service URL list for each ad unit. A null ServiceUrls or a null list yields
 * an empty list, never null. The when has no else branch, so every enum constant needs its own
 * branch.
 */
package app.util

import app.config.ServiceUrls
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

fun LanviTecAdUnit.getUrlsForAdUnit(
    serviceUrls: ServiceUrls?
) = when (this) {
    LanviTecAdUnit.PROMO_BUTTON -> serviceUrls?.xpPromoButtonUrlServiceList
    LanviTecAdUnit.DREAM_BUBBLE -> serviceUrls?.xpIxbeVanUrlServiceList
    LanviTecAdUnit.MANUAL_NEWS -> serviceUrls?.xpTalbeVioUrlServiceList
    LanviTecAdUnit.AUTO_NEWS -> serviceUrls?.xpZenmeViaUrlServiceList
    LanviTecAdUnit.REWARDED -> serviceUrls?.xpRewardedUrlServiceList
    LanviTecAdUnit.HUB -> serviceUrls?.xpHubUrlServiceList
    LanviTecAdUnit.EMBEDDED_PROMOTION -> serviceUrls?.xpEmbeddedPromotionUrlServiceList
}.orEmpty()
