/*
 * Builds the general play settings, copying the country code and treating a missing firstInstall
 * as false.
 */
package app.config.mapping

import app.config.GeneralConfig
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData.toPlaySettings(): GeneralConfig {
    return GeneralConfig(
        clientCountryCode = this.clientCountryCode,
        firstInstall = this.firstInstall ?: false
    )
}
