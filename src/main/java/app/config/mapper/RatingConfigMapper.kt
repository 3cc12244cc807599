/*
 * Copies the privacy configuration section into PrivacyConfiguration, or returns null when the
 * section is missing.
 */
package app.config.mapper

import app.config.PrivacyConfiguration
import com.ixtenix.felis.core.config.dto.RemoteConfigData

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData.toRatingConfig(): PrivacyConfiguration? {
    return privacyConfiguration?.let {
        PrivacyConfiguration(
            showCountryCodeOverride = it.showCountryCodeOverride,
            privacyPolicyUrl = it.privacyPolicyUrl
        )
    }
}
