/*
 * Collects all configuration sections into one data class, so two instances are equal only when
 * every section matches. Nullable properties mark sections that may be absent. serviceUrls,
 * analytics, ads, general, user, videoGallery and debugInfo must always be supplied.
 */
package app.config

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.ZenvaRio
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig

/**
 * The externalApps list may itself hold null entries, so each element needs a null check even when
 * the list is non-empty.
 */
data class ConfigRoot(
        val timeStamp: Long,
        val generatedUid: String?,
        val externalApps: List<ExternalApp?>,
        val serviceUrls: ServiceUrls,
        val userSupport: UserSupport?,
        val deviceInfo: DeviceInfo2?,
        val nativeAppConfig: NativeAppConfig?,
        val analytics: Analytics2,
        val ads: Ads,
        val general: General,
        val user: User,
        val videoGallery: VideoGallery2,
        val debugInfo: DebugInfo,
        val connectivityTest: ConnectivityTest?,
        val zenvaRio: ZenvaRio?,
        val ixbeNia: IxbeNiaConfig?,
        val hubConfig: HubConfig?,
        val changeableIcons: ChangeableIcons?,
        val privacyConfiguration: PrivacyConfiguration?,
        val lanviTec: LanviTecConfig?,
        val complianceAbTest: ComplianceAbTest?
)
