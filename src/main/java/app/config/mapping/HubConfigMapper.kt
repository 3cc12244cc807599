/*
 * Maps hub configuration data into welcome screen settings, turning each icon entry into a
 * WelcomeScreenIcon field for field and treating absent data as null or an empty list.
 */
package app.config.mapping

import app.config.WelcomeScreenConfig
import app.config.WelcomeScreenIcon
import com.ixtenix.felis.core.config.dto.HubConfigurationData
import com.ixtenix.felis.core.config.dto.WelcomeScreenConfigurationData

/**
 * True only when hubHouseConfigurationData is present; the welcome screen data plays no part in
 * the answer.
 */
fun HubConfigurationData?.hasWelcomeScreen(): Boolean {
    return this?.hubHouseConfigurationData != null
}

fun HubConfigurationData?.toHubConfig(): WelcomeScreenConfig? {
    return this?.welcomeScreenConfigurationData?.let {
        WelcomeScreenConfig(it.toWelcomeIcons())
    }
}

/**
 * A null receiver and a null icon list both give an empty list, never null.
 */
fun WelcomeScreenConfigurationData?.toWelcomeIcons(): List<WelcomeScreenIcon> {
    return this?.welcomeScreenIcons?.map { welcomeScreenIcon->
        WelcomeScreenIcon(
            appId = welcomeScreenIcon.appId,
            advertisedAppIdPrefix = welcomeScreenIcon.advertisedAppIdPrefix,
            actionUrl = welcomeScreenIcon.actionUrl,
            clickUrl = welcomeScreenIcon.clickUrl,
            impressionUrl = welcomeScreenIcon.impressionUrl,
            iconUrl = welcomeScreenIcon.iconUrl,
        )
    } ?: emptyList()
}
