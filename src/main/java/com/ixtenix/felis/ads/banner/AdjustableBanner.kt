/*
 * Banner contract adding a load step with optional result callbacks.
 */
package com.ixtenix.felis.ads.banner

interface AdjustableBanner : Banner {
    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {},
    )
}
