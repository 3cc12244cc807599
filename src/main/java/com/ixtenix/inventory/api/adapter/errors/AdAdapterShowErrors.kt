package com.ixtenix.inventory.api.adapter.errors

/**
 * Why an ad adapter's show failed.
 */
enum class AdAdapterShowErrors {
    AD_NOT_READY,
    AD_EXPIRED,
    AD_INCOMPLETE,
    OTHER,
}
