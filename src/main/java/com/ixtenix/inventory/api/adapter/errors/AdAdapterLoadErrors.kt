/*
 * Each of the eight load failures carries a lowercase, hyphenated reason string, with the four
 * SDK-side ones prefixed sdk-.
 */
package com.ixtenix.inventory.api.adapter.errors

/**
 * Why an ad adapter's load failed.
 */
enum class AdAdapterLoadErrors(val reason: String) {
    NO_FILL("no-fill"),
    TIMEOUT("timeout"),
    FILTERED("filtered"),
    SDK_NOT_INITIALIZED("sdk-not-initialized"),
    SDK_INVALID_REQUEST("sdk-invalid-request"),
    SDK_NETWORK_ERROR("sdk-network-error"),
    SDK_INTERNAL_ERROR("sdk-internal-error"),
    OTHER("other"),
}
