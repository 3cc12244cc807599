package com.a11.compliance.core.data.internal.persistence.model

import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.JsonClass

/**
 * Container for the module configuration together with its vendor lists.
 */
@JsonClass(generateAdapter = true)
data class ComplianceModuleData(
    /**
     * Module configuration.
     */
    var config: ComplianceModuleConfig = ComplianceModuleConfig(),
    /**
     * TCF global vendor list.
     */
    var globalVendorList: GlobalVendorList = GlobalVendorList(),
    /**
     * Vendor list outside of the IAB TCF.
     */
    var nonIabVendorList: List<NonIabVendor>? = null
)
