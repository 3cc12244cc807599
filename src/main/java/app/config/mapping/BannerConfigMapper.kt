/*
 * Turns the privacy section of remote config data into a PrivacyConfiguration, or null when that
 * section is absent.
 */
package app.config.mapping

import app.config.PrivacyConfiguration
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.toBannerConfig(): PrivacyConfiguration? {
    return privacyConfiguration?.let {
        PrivacyConfiguration(
            showCountryCodeOverride = it.showCountryCodeOverride,
            privacyPolicyUrl = it.privacyPolicyUrl
        )
    }
}
