/*
 * Models a layout size that converts to a pixel value for view layout params, either wrap-content
 * or a dp size run through a caller-supplied converter.
 */
package ads.model

import android.view.ViewGroup

sealed interface Dimension {
    fun toPx(dpToPx: (dp: Int) -> Int): Int

    data object WrapContent : Dimension {
        override fun toPx(dpToPx: (dp: Int) -> Int): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    data class Exact(val dp: Int) : Dimension {
        override fun toPx(dpToPx: (dp: Int) -> Int): Int = dpToPx(dp)
    }
}
