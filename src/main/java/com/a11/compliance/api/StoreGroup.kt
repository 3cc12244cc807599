package com.a11.compliance.api

/**
 * The group of stores the app was installed from.
 */
enum class StoreGroup {
    UNDEFINED,
    CHINA,
    GAMELOFT,
}
