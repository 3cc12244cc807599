/*
 * Holds the age-gate screen's data: the privacy URL is fetched once in the supplied scope at
 * construction, the age limit is read on demand, and results are passed to the repository to
 * persist.
 */
package com.a11.compliance.core.ui.agegate.viewmodel

import androidx.lifecycle.ViewModel
import com.a11.compliance.core.ui.agegate.AgeGateResult
import com.a11.compliance.core.ui.agegate.repository.AgeGateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AgeGateViewModel(
    private val ageGateRepository: AgeGateRepository,
    private val scope: CoroutineScope,
) : ViewModel() {
    /**
     * Stays null until the launch finishes, and remains null if no URL is configured.
     */
    val state = MutableStateFlow<String?>(null)

    init {
        scope.launch {
            val url = ageGateRepository.getPrivacyPolicyUrl()
            state.value = url
        }
    }

    /**
     * Each read goes back to the persisted config, so it is never cached here.
     */
    val ageLimit: Int
        get() = ageGateRepository.getAgeLimit()

    suspend fun submitAgeGateResult(result: AgeGateResult) {
        ageGateRepository.saveSliderMetrics(result)
    }
}
