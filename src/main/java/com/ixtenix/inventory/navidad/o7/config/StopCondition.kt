/*
 * An enum of named stop conditions that can be looked up by name regardless of letter case.
 */
package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class StopCondition {
    FINITE_ITERATION,
    IBA_FILTER,
    STORAGE_FULL;

    companion object {
        /**
         * For example, "storage_full" gives STORAGE_FULL; an unmatched name gives null.
         */
        fun findByNameIgnoreCase(value: String) : StopCondition? {
            return entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
        }
    }
}
