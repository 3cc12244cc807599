/*
 * Builds a new map of extra query parameters on each call from app info and compliance
 * preferences.
 */
package com.ixtenix.felis.core.networking

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppInfo

internal class ExtraParamsProviderImpl(
    private val compliance: Compliance,
    private val environmentInfo: AppInfo
) : ExtraParamsProvider {
    override fun getExtraParams(): Map<String, Any> =
        mutableMapOf<String, Any>().apply {
            put("uid", environmentInfo.uid ?: "null")
            put("utm_source", environmentInfo.sdkVersion)
            // The age flag is left out entirely while its preference is still null.
            compliance.getPreferences().isAgeLimitPassed()?.let {
                put("aGP", it)
            }
        }
}
