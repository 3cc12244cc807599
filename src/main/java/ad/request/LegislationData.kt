/*
 * Carries the age-gate state and the child-directed, isIbaAdapter and hasIbaConsent flags
 * together.
 */
package ad.request

import com.ixtenix.inventory.api.o7.legislation.AgeGateState

data class LegislationData(
    val isIbaAdapter: Boolean,
    val hasPassedAgeGate: AgeGateState,
    val isChildDirected: Boolean,
    val hasIbaConsent: Boolean,
)
