package com.ixtenix.inventory.navidad.core.common

/**
 * The stop conditions of a selector, as the backend config names them (e.g. "STORAGE_FULL"). [id]
 * is the name sent in the selector-stopped event. FORCE is the interrupt stop every selector gets;
 * an unknown name is UNKNOWN.
 */
enum class StopConditions(val id: String) {
    FORCE("force"),
    FINITE_ITERATION("finite-iteration"),
    STORAGE_FULL("storage-full"),
    NO_CONFIG("no-config"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun convertFromBeToType(value: String?): StopConditions =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
