package com.ixtenix.felis.ads.nat

/**
 * Both callbacks default to no-ops, so callers may pass either alone.
 */
interface NativeAd {
    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {},
    )
}
