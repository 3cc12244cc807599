/*
 * Holds the chosen age plus counts of slider and button interactions.
 */
package com.a11.compliance.core.ui.agegate

data class AgeGateResult(
    val age: Int,
    val sliderUsages: Int,
    val sliderTaps: Int,
    val buttonTaps: Int,
    val finalMethod: AgeGateControl,
)
