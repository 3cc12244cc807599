package com.a11.compliance.core.analytics

/**
 * Where an update got its data from.
 */
enum class DataUpdateMode {
    REMOTE,
    LOCAL,
}
