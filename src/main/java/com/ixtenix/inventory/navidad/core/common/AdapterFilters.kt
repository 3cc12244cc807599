package com.ixtenix.inventory.navidad.core.common

/**
 * Filters an ad adapter can be given. The backend config names them by constant name; those it may
 * not configure are added by the SDK itself.
 */
enum class AdapterFilters(val isBeConfigurable: Boolean) {
    CONNECTION_FILTER(true),
    CUSTOM_AGE_FILTER(true),
    HAS_CAP(true),
    HB_DATA_FILTER(true),
    IBA_FILTER(true),
    OPTOUT_FILTER(true),
    OVER_AGE_FILTER(true),
    STORAGE_FILTER(true),
    UNDER_AGE_FILTER(true),
    UNKNOWN_OR_UNDER_AGE_FILTER(true),
    USERDATA_FILTER(true),
    SDK_STATE_FILTER(false),
    TEST_SDK_FILTER(false);

    companion object {
        fun fromName(name: String): AdapterFilters = entries.first { it.name.equals(name, ignoreCase = true) }
    }
}
