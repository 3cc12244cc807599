/*
 * Describes one stored preference by its key, group name and value class name, all held as plain
 * strings so Moshi can serialize it. create fills those strings from a group constant and a sample
 * value.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecificSharedPreference(
    val key: String,
    val group: String,
    val valueClass: String
) {
    /**
     * Resolved from the stored group string on every read.
     */
    val sharedPreferenceGroup: SharedPreferenceGroup
        get() = SharedPreferenceGroup.valueOf(group)

    companion object {
        fun create(key: String, group: SharedPreferenceGroup, valueClass: Any) : SpecificSharedPreference {
            return SpecificSharedPreference(
                key = key,
                group = group.name,
                valueClass = valueClass::class.java.name)
        }
    }
}
