/*
 * Reads and updates the age-gate data kept in the persisted module config, and reads the privacy
 * policy URL from the injected Config. Reads go through findAgeGatePreference, so only a shown
 * "age_gate" collector counts. Writes rebuild the whole module config and save it back.
 */
package com.a11.compliance.core.ui.agegate.repository

import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.ui.agegate.AgeGateResult
import com.app.compliance.core.util.findAgeGatePreference
import com.ixtenix.felis.core.config.Config

class AgeGateRepository(
    private val config: Config,
    private val persistenceDataController: PersistenceDataStore
) {

    fun getAgeLimit(): Int {
        val payload = persistenceDataController.getModuleConfig()
            .findAgeGatePreference()
            ?.payload
        // A missing payload or key turns into the string "null" and falls back to 16, as does a
        // non-integer text such as "18.0"; a stored 18 gives "18" and so 18.
        return payload?.get("ageLimit").toString().toIntOrNull() ?: 16
    }

    suspend fun getPrivacyPolicyUrl(): String? {
        val privacyConfig = config.getPrivacyConfiguration()
        return privacyConfig?.privacyPolicyUrl
    }

    suspend fun saveSliderMetrics(result: AgeGateResult) {
        val cfg = persistenceDataController.getModuleConfig()
        // Unlike getAgeLimit, this matches any "age_gate" collector even if it is not shown; a
        // null collector list stays null and is saved as is.
        val updatedCollectors = cfg.subjectPreferenceCollectors?.map { collector ->
            if (collector.id == "age_gate") collector.withSliderMetrics(result) else collector
        }
        persistenceDataController.saveModuleConfig(cfg.copy(subjectPreferenceCollectors = updatedCollectors))
    }

    private fun SubjectPreferenceCollector.withSliderMetrics(result: AgeGateResult): SubjectPreferenceCollector {
        // Existing payload keys are kept, and the four metric keys are overwritten on every save.
        val updated = (payload ?: emptyMap()).toMutableMap().apply {
            put("sliderUsages", result.sliderUsages)
            put("sliderTaps", result.sliderTaps)
            put("buttonTaps", result.buttonTaps)
            put("finalMethod", result.finalMethod.value)
        }
        return copy(payload = updated)
    }
}
