/*
 * Declares a banner that is shown inside a given view group, can be hidden, and can be aligned to
 * the top or bottom.
 */
package com.ixtenix.felis.ads.banner

import android.view.ViewGroup
import kotlinx.coroutines.flow.Flow

interface Banner {

    fun show(
        viewGroup: ViewGroup,
        onEvent: (Flow<Pair<Int, Int>>?) -> Unit = {},
        onDismiss: () -> Unit = {},
    )

    fun hide()

    fun setAlignment(alignment: Alignment)

    enum class Alignment {
        ALIGN_CHILD_TOP,
        ALIGN_CHILD_BOTTOM
    }
}
