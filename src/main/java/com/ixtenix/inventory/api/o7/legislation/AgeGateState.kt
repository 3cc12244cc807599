package com.ixtenix.inventory.api.o7.legislation

/**
 * Outcome of the age gate as the ad legislation reads it.
 */
enum class AgeGateState {
    UNKNOWN,
    PASSED,
    FAILED,
}
