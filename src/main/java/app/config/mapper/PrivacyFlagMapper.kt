/*
 * Builds General with the client country code; a missing first-install flag counts as false.
 */
package app.config.mapper

import app.config.General
import com.ixtenix.felis.core.config.dto.RemoteConfigData

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData.toPrivacyFlag() = General(
    clientCountryCode = clientCountryCode,
    isFirstInstall = firstInstall ?: false)
