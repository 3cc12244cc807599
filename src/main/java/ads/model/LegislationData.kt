/*
 * Groups a user's consent, age-gate and child-directed flags with their legislation data into one
 * immutable value with data-class equality and copy.
 */
package ads.model

import app.jurisdiction.LegislationUserData
import com.ixtenix.inventory.api.o7.legislation.AgeGateState

data class LegislationData(
    val isIbaAdapter: Boolean,
    val hasPassedAgeGate: AgeGateState,
    val isChildDirected: Boolean,
    val hasIbaConsent: Boolean,
    val isDataSharingAllowed: Boolean,
    val legislationUserData: LegislationUserData
)
