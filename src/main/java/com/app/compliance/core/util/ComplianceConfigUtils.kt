/*
 * Finds the age-gate collector that the module config marks as shown.
 */
package com.app.compliance.core.util

import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector

/**
 * show must be exactly true; a null list or no match gives null.
 */
internal fun ComplianceModuleConfig.findAgeGatePreference(): SubjectPreferenceCollector? =
    subjectPreferenceCollectors?.firstOrNull { collector ->
        collector.show == true && collector.id == "age_gate"
    }
