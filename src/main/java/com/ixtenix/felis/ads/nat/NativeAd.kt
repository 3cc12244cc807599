/*
 * Loads a native ad, then shows it into caller-supplied views keyed by name, reporting outcomes
 * through callbacks.
 */
package com.ixtenix.felis.ads.nat

import android.view.View

interface NativeAd {
    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {},
    )

    fun show(
        onSuccess: (type: String, provider: String) -> Unit,
        onFailure: () -> Unit,
        adViews: Map<String, View>,
        onAdLoaded: (provider: String) -> Unit,
    )
}
