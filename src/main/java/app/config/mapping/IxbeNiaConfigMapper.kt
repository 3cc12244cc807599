/*
 * Builds an IxbeNiaConfig from promo data, copying offers, connected apps and layout settings item
 * by item and filling scalar fields with fixed defaults where the remote data leaves them out.
 * Only a null PromoData yields null; otherwise a config is always returned.
 */
package app.config.mapping

import com.ixtenix.felis.core.config.domain.ConnectedApp
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.Offer
import com.ixtenix.felis.core.config.domain.PriorityPlan
import com.ixtenix.felis.core.config.dto.IxbeNiaConfigurationData
import com.ixtenix.felis.core.config.dto.PromoData

fun PromoData?.toIxbeNiaConfig(): IxbeNiaConfig? {
    if (this == null) return null
    val gwConfig = ixbeNiaConfigurationData

    // Defaults differ by field: enabled falls back to true, the other flags to false and the
    // counts to 0. The three lists are null when ixbeNiaConfigurationData is missing but empty
    // when only the list itself is missing, so a PromoData without that section gives enabled =
    // true with offers = null.
    return IxbeNiaConfig(
        enabled = gwConfig?.enabled ?: true,
        showAdBanner = gwConfig?.showAdBanner ?: false,
        showAdLabel = gwConfig?.showAdLabel ?: false,
        offers = gwConfig?.toOffers(),
        connectedApps = gwConfig?.toConnectedApps(),
        layoutSettings = gwConfig?.toLayoutSettings(),
        rewardEnabled = gwConfig?.rewardEnabled ?: false,
        rewardAmount = gwConfig?.rewardAmount ?: 0,
        rewardInterval = gwConfig?.rewardInterval,
        impressionUrl = gwConfig?.impressionUrl,
        boardingIconsSession = gwConfig?.boardingIconsSession ?: 0,
        boardingVideoUnitSession = gwConfig?.boardingVideoUnitSession ?: 0,
        showVideoGallery = gwConfig?.showVideoGallery ?: false,
    )
}

fun IxbeNiaConfigurationData.toConnectedApps(): List<ConnectedApp> =
    connectedApps?.map { connectedApp -> ConnectedApp(
        appId = connectedApp.appId,
        iconUrl = connectedApp.iconUrl,
        name = connectedApp.name,
        autoConnect = connectedApp.autoConnect,
    ) } ?: emptyList()

/**
 * A missing advertisedAppIdPrefix becomes an empty string; every other offer field is copied as it
 * is.
 */
fun IxbeNiaConfigurationData.toOffers(): List<Offer> =
    offers?.map { offer -> Offer(
        id = offer.id,
        appId = offer.appId,
        advertisedAppIdPrefix = offer.advertisedAppIdPrefix ?: "",
        actionUrl = offer.actionUrl,
        clickUrl = offer.clickUrl,
        iconUrl = offer.iconUrl,
        videoUrl = offer.videoUrl,
        videoCap = offer.videoCap,
        videoCreativeUrl = offer.videoCreativeUrl,
        name = offer.name,
        badgeType = offer.badgeType,
        impressionUrl = offer.impressionUrl,
        signature = offer.signature,
        payload = offer.payload,
    ) } ?: emptyList()

/**
 * Unit type and priority plan names are resolved with valueOf, so each raw string must match a
 * constant name exactly.
 */
fun IxbeNiaConfigurationData.toLayoutSettings() =
    layoutSettings?.map { layoutSetting ->
        LayoutSetting(
            unitType = LayoutUnitType.valueOf(layoutSetting.unitType),
            maxPositions = layoutSetting.maxPositions,
            priorityPlan = layoutSetting.priorityPlan.map { PriorityPlan.valueOf(it) },
        )
    } ?: emptyList()
