/*
 * Exposes getAgeGateViewModel as a function value, so a caller gets the view model by passing a
 * ComplianceComponent.
 */
package com.a11.compliance.core.ui.agegate

import com.a11.compliance.core.ui.agegate.viewmodel.AgeGateViewModel
import app.compliance.inject.ComplianceComponent

internal val ageGateViewModelGetter: (ComplianceComponent) -> AgeGateViewModel =
    ComplianceComponent::getAgeGateViewModel
