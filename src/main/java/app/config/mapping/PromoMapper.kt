/*
 * Builds the hub config from promo data, returning null without promo data; a null
 * hubConfigurationData is handled by the nullable-receiver mappers.
 */
package app.config.mapping

import app.config.HubConfig
import com.ixtenix.felis.core.config.dto.PromoData

fun PromoData?.toPromo(): HubConfig? {
    return if (this != null) {
        HubConfig(
            welcomeScreenConfig = hubConfigurationData.toHubConfig(),
            hubHouseEnabled = hubConfigurationData.hasWelcomeScreen()
        )
    } else {
        null
    }
}
