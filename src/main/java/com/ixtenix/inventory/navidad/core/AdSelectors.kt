package com.ixtenix.inventory.navidad.core

/**
 * Supported ad selector types, each with its system name.
 */
enum class AdSelectors(
    val systemName: String
) {
    /**
     * Every entry currently returns true, so all selectors use split processors.
     */
    HYBRID_MEDIATION_01("hybrid_mediation_01") {
        override fun isSplitProcessors(): Boolean {
            return true
        }
    },

    DYNAMIC_MEDIATION_01("dynamic_mediation_01") {
        override fun isSplitProcessors(): Boolean {
            return true
        }
    },

    OPTIMIZED_HYBRID_MEDIATION_01("optimized_hybrid_mediation_01") {
        override fun isSplitProcessors(): Boolean {
            return true
        }
    },

    BLOCK_MEDIATION_MAX_PRICE_01("block_mediation_max_price_01") {
        override fun isSplitProcessors(): Boolean {
            return true
        }
    };

    /** Whether this selector uses split processors */
    abstract fun isSplitProcessors(): Boolean

    companion object {
        /**
         * Returns a case-insensitive match by the enum name (e.g. "HYBRID_MEDIATION_01"), or null if none matches
         */
        fun valueOfIgnoreCase(value: String): AdSelectors? {
            // Matches the enum name, not systemName; "hybrid_mediation_01" matches only because it
            // equals the name ignoring case.
            return entries.find { it.name.equals(value, ignoreCase = true) }
        }
    }
}
