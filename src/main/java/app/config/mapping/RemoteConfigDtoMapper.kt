/*
 * Assembles the complete ConfigRoot from one RemoteConfigData by handing each section to its own
 * extension mapper, so each ConfigRoot field depends only on the part of the data its mapper
 * reads.
 */
package app.config.mapping

import app.config.ConfigRoot
import com.ixtenix.felis.core.config.dto.RemoteConfigData

class RemoteConfigDtoMapper {
    fun toRemoteConfig(dto: RemoteConfigData): ConfigRoot {

        // promoData feeds two fields: gwConfig and promo are both null when promoData is null, and
        // otherwise each is built separately from the same object.
        return ConfigRoot(
            gts = dto.toTimestamp(),
            uid = dto.generatedUid,
            externalApps = dto.externalApps.toExternalApps(),
            serviceUrls = dto.toServiceDiscovery(),
            support = dto.userSupport.toUserSupport(),
            deviceInfo = dto.deviceInfo.toDeviceInfo(),
            nativeAppBanners = dto.toPrivacyBanner(),
            general = dto.toGeneralConfig(),
            ad = dto.toAds(),
            playData = dto.toPlaySettings(),
            user = dto.toUserConfig(),
            resource = dto.toResourceConfig(),
            debugGrid = dto.toDebugGrid(),
            connectivityTest = dto.connectivityTest.toConnectivityTest(),
            zenvaRio = dto.zenvaRio.toZenvaRio(),
            gwConfig = dto.promoData.toIxbeNiaConfig(),
            promo = dto.promoData.toPromo(),
            icons = dto.config7.toIcons(),
            bannerConfig = dto.toBannerConfig(),
            lanviTec = dto.lanviTec.toLanviTec()
        )
    }
}
