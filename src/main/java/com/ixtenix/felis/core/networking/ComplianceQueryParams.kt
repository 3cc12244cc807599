/*
 * Supplies query params for compliance requests: the uid, the app id as utm_source, and the
 * age-limit state.
 */
package com.ixtenix.felis.core.networking

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.EnvironmentInfo

internal class ComplianceQueryParams(
    private val compliance: Compliance,
    private val environmentInfo: EnvironmentInfo
) : QueryParamsSource {

    override fun getParams(): Map<String, Any> =
        kotlin.collections.mutableMapOf<String, Any>().apply {
            // A missing uid is sent as the literal string "null". aGP is sent only when the
            // age-limit state is known.
            put("uid", environmentInfo.uid ?: "null")
            put("utm_source", environmentInfo.appId)
            compliance.getPreferences().isAgeLimitPassed()?.let { put("aGP", it) }
        }
}
