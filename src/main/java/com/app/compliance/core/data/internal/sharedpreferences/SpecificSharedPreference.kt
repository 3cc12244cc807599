/*
 * Records one stored preference's key, group name and value class name for JSON; create builds it
 * from a live value and getGroupEnum parses the group back.
 */
package com.app.compliance.core.data.internal.sharedpreferences

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecificSharedPreference(
    @Json(name = "key") val key: String,
    @Json(name = "group") val group: String,
    @Json(name = "valueClass") val valueClass: String
) {

    /**
     * valueOf throws IllegalArgumentException unless group is an exact constant name such as
     * "IAB_TCF".
     */
    fun getGroupEnum(): SharedPreferenceGroup {
        return SharedPreferenceGroup.valueOf(group)
    }

    companion object {
        /**
         * Passing 5 stores valueClass "java.lang.Integer"; group keeps the constant name that
         * getGroupEnum expects.
         */
        fun create(key: String, group: SharedPreferenceGroup, valueClass: Any): SpecificSharedPreference {
            return SpecificSharedPreference(
                key = key,
                group = group.name,
                valueClass = valueClass.javaClass.name)
        }

    }
}
