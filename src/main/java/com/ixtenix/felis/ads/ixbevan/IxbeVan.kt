/*
 * Loads an ad, shows it in a container and hides it; callbacks default to no-ops.
 */
package com.ixtenix.felis.ads.ixbevan

import android.view.ViewGroup

interface IxbeVan {

    fun show(
        container: ViewGroup,
        onShow: () -> Unit = { },
        onShowFail: () -> Unit = { }
    )

    fun load(
        onLoad: () -> Unit = { },
        onFail: () -> Unit = { }
    )

    fun hide()
}
