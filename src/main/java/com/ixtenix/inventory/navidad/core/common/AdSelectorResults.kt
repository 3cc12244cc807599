package com.ixtenix.inventory.navidad.core.common

/**
 * How one selector run ended; reason is what the selection events report.
 */
enum class AdSelectorResults(val reason: String) {
    FINISHED_FILL("fill"),
    FINISHED_NO_FILL("no-fill"),
    FINISHED_FAIL("fail"),
    FINISHED_TIMEOUT("timeout"),
    FINISHED_INTERRUPTED("interrupted"),
    NO_ADAPTERS("no-adapters"),
}
