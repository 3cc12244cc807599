package com.ixtenix.inventory.navidad.core.display

import androidx.annotation.Keep

@Keep
enum class AdDisplayStrategies(val id: String) {
    BEST_RANK("best-rank");

    companion object {
        /**
         * Matches the enum constant name such as "BEST_RANK" in any letter case, not the id
         * "best-rank". `first` throws NoSuchElementException when no entry matches.
         */
        fun fromName(value: String): AdDisplayStrategies {
            return AdDisplayStrategies.entries.first {
                it.name.equals(
                    value,
                    ignoreCase = true
                )
            }
        }

        /** As fromName (the config names the strategy, such as "BEST_RANK"), but null when no entry has the name. */
        fun fromId(value: String): AdDisplayStrategies? = runCatching { fromName(value) }.getOrNull()
    }
}
