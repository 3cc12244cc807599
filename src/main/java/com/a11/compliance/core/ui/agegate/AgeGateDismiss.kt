/*
 * Submits the age gate result to the view model, suspending as needed, and only then calls
 * onDismiss with the age.
 */
package com.a11.compliance.core.ui.agegate

import com.a11.compliance.core.ui.agegate.viewmodel.AgeGateViewModel

internal suspend inline fun dismissAgeGate(
    viewModel: AgeGateViewModel,
    ageGateResult: AgeGateResult,
    onDismiss: (Int) -> Unit,
    age: Int
) {
    viewModel.submitAgeGateResult(ageGateResult)
    onDismiss(age)
}
