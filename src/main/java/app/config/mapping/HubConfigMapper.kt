package app.config.mapping

import app.config.WelcomeScreenConfig
import app.config.WelcomeScreenIcon
import com.ixtenix.felis.core.config.dto.HubConfigurationData
import com.ixtenix.felis.core.config.dto.WelcomeScreenConfigurationData

/**
 * True only when the hub house section exists; the welcome screen section is not checked.
 */
fun HubConfigurationData?.hasWelcomeScreen(): Boolean {
    return this?.hubHouseConfigurationData != null
}

/**
 * Null when there is no welcome screen section.
 */
fun HubConfigurationData?.toHubConfig(): WelcomeScreenConfig? {
    return this?.welcomeScreenConfigurationData?.let {
        WelcomeScreenConfig(it.useStoreOverlay, it.toWelcomeIcons())
    }
}

/**
 * A missing icon list maps to an empty list.
 */
fun WelcomeScreenConfigurationData?.toWelcomeIcons(): List<WelcomeScreenIcon> {
    return this?.welcomeScreenIcons?.map { welcomeScreenIcon->
        WelcomeScreenIcon(
            external_app_id = welcomeScreenIcon.appId,
            advertised_app_id_prefix = welcomeScreenIcon.advertisedAppIdPrefix,
            action_url = welcomeScreenIcon.actionUrl,
            click_url = welcomeScreenIcon.clickUrl,
            impression_url = welcomeScreenIcon.impressionUrl,
            icon_url = welcomeScreenIcon.iconUrl,
        )
    } ?: emptyList()
}
