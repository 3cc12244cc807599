/*
 * Moshi adapter methods that write a StopCondition as its constant name and read one back
 * case-insensitively, yielding null for unknown strings.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class StopConditionAdapter {

    @FromJson
    fun fromJson(value: String) : StopCondition? {
        return StopCondition.findByNameIgnoreCase(value)
    }

    @ToJson
    fun toJson(value: StopCondition) : String {
        return value.name
    }
}
