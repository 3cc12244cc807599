/*
 * Copies the four interaction entries, but not age, between maps; a key missing from source is
 * stored as null in target.
 */
package com.a11.compliance.core.ui.agegate

object AgeGateResultMapper {
    fun copyFields(source: Map<String, Any?>, target: MutableMap<String, Any?>) {
        target["sliderUsages"] = source["sliderUsages"]
        target["sliderTaps"] = source["sliderTaps"]
        target["buttonTaps"] = source["buttonTaps"]
        target["finalMethod"] = source["finalMethod"]
    }
}
