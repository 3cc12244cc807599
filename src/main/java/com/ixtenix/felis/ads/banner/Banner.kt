package com.ixtenix.felis.ads.banner

import android.view.ViewGroup
import kotlinx.coroutines.flow.e_2

interface Banner {

    /**
     * Both callbacks default to no-ops, so callers may pass only the container.
     */
    fun show(
        viewGroup: ViewGroup,
        onEvent: (e_2<Any>) -> Unit = {},
        onDismiss: () -> Unit = {},
    )

    fun hide()

    fun setAlignment(alignment: Alignment)

    enum class Alignment {
        ALIGN_CHILD_TOP,
        ALIGN_CHILD_BOTTOM
    }
}
