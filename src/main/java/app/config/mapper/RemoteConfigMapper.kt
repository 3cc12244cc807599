package app.config.mapper

import android.content.Context
import app.config.ConfigRoot
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.config.dto.RemoteConfigData

/**
 * The ixbenia flag is read once from resources at construction, so it stays fixed for this
 * mapper's lifetime.
 */
class RemoteConfigMapper(
    context: Context,
) {
    /**
     * Missing resources count as disabled.
     */
    private val ixbeniaEnabled = context.resources?.getBoolean(R.bool.felis_native_ixbenia_enabled) ?: false

    internal fun toRemoteConfig(dto: RemoteConfigData): ConfigRoot {
        // dto.config7 feeds config7's cinema flag, config9 and block; promoData feeds both gw2 and
        // promoData2.
        return ConfigRoot(
            timestamp = dto.toTimestamp(),
            uid = dto.generatedUid,
            externalApps = dto.externalApps.toExternalApps(),
            serviceUrls = dto.toServiceDiscovery(),
            userSupport = dto.userSupport.toUserSupport(),
            deviceInfo2 = dto.deviceInfo.toDeviceInfo(),
            nativeAppConfig = dto.toPrivacyPolicy(),
            analytics2 = dto.toDeviceConsent(),
            ads = dto.toAds(),
            general = dto.toPrivacyFlag(),
            config5 = dto.toConfig5(),
            config7 = dto.toConfig7(),
            debugInfo = dto.toDebugGrid(),
            config8 = dto.connectivityTest.toConfig8(),
            zenvaRio = dto.zenvaRio.toZenvaRio(),
            gw2 =
            if (ixbeniaEnabled) {
                // When ixbenia is disabled, gw2 stays null whatever promo data arrives.
                dto.promoData.toIxbeNia()
            } else {
                null
            },
            promoData2 = dto.promoData.toPromo(),
            config9 = dto.config7.toIconsConfig(),
            config6 = dto.toRatingConfig(),
            lanviTec = dto.lanviTec.toLanviTec(),
            block = dto.config7.toBlock()
        )
    }
}
