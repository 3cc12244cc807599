package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonClass

/**
 * A single compliance check of the module configuration.
 */
@JsonClass(generateAdapter = true)
data class ComplianceCheck(
    /**
     * Identifier of the compliance check.
     */
    val id: ComplianceChecks,
    /**
     * Whether the check runs in protected mode.
     */
    val protectedMode: Boolean = false,
    /**
     * Evaluators used for this compliance check.
     */
    val evaluatorList: List<EvaluatorInfo> = emptyList(),
    /**
     * Parameters for the compliance check.
     */
    val parameters: Map<String, String> = emptyMap(),
    /**
     * Third-party vendors related to this compliance check.
     */
    val vendorThirdPartyVendors: Map<String, List<String>>? = null,
)
