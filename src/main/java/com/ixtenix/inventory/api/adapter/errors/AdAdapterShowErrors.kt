package com.ixtenix.inventory.api.adapter.errors

/**
 * Why an ad adapter's show failed.
 */
enum class AdAdapterShowErrors(val reason: String) {
    AD_NOT_READY("ad-not-ready"),
    AD_EXPIRED("ad-expired"),
    AD_INCOMPLETE("ad-incomplete"),
    OTHER("other"),
}
