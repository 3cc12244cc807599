/*
 * Holds the OM options, with defaults drawn from the SDK version string split on "-": the last
 * part is the partner name and the first is the app version.
 */
package com.ixtenix.inventory.renderer.om

import app.sdk.SdkFacade

data class OMSettings(
    val omRequired: Boolean = true,
    val omPartnerName: String = lastVersionPart,
    val appVersionName: String = firstVersionPart
) {
    companion object {
        // Parts of the SDK version string, split on "-"
        val versionParts: List<String> by lazy { SdkFacade.getVersion().split("-") }

        /**
         * For a version string with no "-", the split gives one element, so the first and last
         * parts are the same whole string.
         */
        val firstVersionPart: String
            get() = versionParts.first()
        val lastVersionPart: String
            get() = versionParts.last()
    }
}
