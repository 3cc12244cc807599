package app.config.mapper

import app.config.mapping.IconsMapper
import app.config.mapping.ZenvaRioMapper
import app.config.mapping.toIxbeNiaConfig
import app.config.mapping.toPromo
import app.config.mapping.toUserConfig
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
        // dto.config7 feeds videoGallery's cinema flag, changeableIcons and complianceAbTest;
        // promoData feeds both ixbeNia and hubConfig.
        return ConfigRoot(
            timeStamp = dto.toTimestamp(),
            generatedUid = dto.generatedUid,
            externalApps = ExternalAppMapper.mapExternalApps(dto.externalApps),
            serviceUrls = dto.toServiceDiscovery(),
            userSupport = UserSupportMapper.mapUserSupport(dto.userSupport),
            deviceInfo = dto.deviceInfo.toDeviceInfo(),
            nativeAppConfig = dto.toPrivacyPolicy(),
            analytics = dto.toDeviceConsent(),
            ads = dto.toAds(),
            general = dto.toPrivacyFlag(),
            user = dto.toUserConfig(),
            videoGallery = dto.toConfig7(),
            debugInfo = dto.toDebugGrid(),
            connectivityTest = ConnectivityTestMapper.map(dto.connectivityTest),
            zenvaRio = ZenvaRioMapper.toZenvaRio(dto.zenvaRio),
            ixbeNia =
            if (ixbeniaEnabled) {
                // When ixbenia is disabled, ixbeNia stays null whatever promo data arrives.
                dto.promoData.toIxbeNiaConfig()
            } else {
                null
            },
            hubConfig = dto.promoData.toPromo(),
            changeableIcons = IconsMapper.toIcons(dto.config7),
            privacyConfiguration = dto.toRatingConfig(),
            lanviTec = LanviTecMapper.mapLanviTec(dto.lanviTec),
            complianceAbTest = ConfigBlockMapper.mapBlock(dto.config7)
        )
    }
}
