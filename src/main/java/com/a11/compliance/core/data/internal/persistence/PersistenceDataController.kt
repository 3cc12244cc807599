/*
 * Defines storage for compliance data: module config, global vendor list and preference collector
 * payload each have a suspending persist call that may throw IOException, plus a read-back
 * property or getter.
 */
package com.a11.compliance.core.data.internal.persistence

import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import java.io.IOException

interface PersistenceDataController {
    @Throws(IOException::class)
    suspend fun persistComplianceModuleConfig(config: ComplianceModuleConfig)

    @Throws(IOException::class)
    suspend fun persistGlobalVendorListData(globalVendorList: GlobalVendorList)

    /**
     * Nullable, so callers must handle having no stored config.
     */
    val complianceModuleConfig: ComplianceModuleConfig?

    val configJson: String

    @Throws(IOException::class)
    suspend fun persistPreferenceCollectorPayload(payload: PreferenceCollectorPayload)

    /**
     * Returns non-null, unlike the config and vendor list reads.
     */
    fun getPreferenceCollectorPayload(): PreferenceCollectorPayload

    val globalVendorList: GlobalVendorList?

    val nonIabVendorList: List<NonIabVendor>
}
