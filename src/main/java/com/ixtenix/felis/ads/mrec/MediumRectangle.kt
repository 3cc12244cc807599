/*
 * Loads a medium rectangle ad, then shows it inside a given container.
 */
package com.ixtenix.felis.ads.mrec

import android.view.ViewGroup

interface MediumRectangle {

    fun load(
        onLoad: () -> Unit = {},
        onFail: () -> Unit = {}
    )

    fun show(
        container: ViewGroup,
        onClick: () -> Unit = {},
    )
}
