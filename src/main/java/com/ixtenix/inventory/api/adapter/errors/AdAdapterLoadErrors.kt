package com.ixtenix.inventory.api.adapter.errors

/**
 * Why an ad adapter's load failed.
 */
enum class AdAdapterLoadErrors {
    NO_FILL,
    TIMEOUT,
    FILTERED,
    SDK_NOT_INITIALIZED,
    SDK_INVALID_REQUEST,
    SDK_NETWORK_ERROR,
    SDK_INTERNAL_ERROR,
    OTHER,
}
