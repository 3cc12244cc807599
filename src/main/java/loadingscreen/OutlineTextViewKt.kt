/*
 * Sets text and colors on an OutlineTextView. Escaped newlines are expanded, -1 colors fall back
 * to resource colors, and the outline width comes from a dimension resource.
 */
package loadingscreen

import androidx.core.content.ContextCompat
import com.ixtenix.felis.loadingscreen.core.R
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView

fun OutlineTextView.setTextAndColors(
    text: String,
    color: Int = -1,
    outlineColor: Int = -1,
) {
    setMultilineText(text)
    // Because -1 is the sentinel, an explicit opaque white (0xFFFFFFFF, which equals -1) also gets
    // the resource default.
    applyColorsAndWidth(
        if (color == -1) {
            ContextCompat.getColor(context, R.color.fls_ls_text_color)
        } else {
            color
        },
        if (outlineColor == -1) {
            ContextCompat.getColor(context, R.color.fls_ls_text_outline_color)
        } else {
            outlineColor
        },
        resources.getDimensionPixelSize(R.dimen.fls_ls_text_outline_width).toFloat(),
    )
}

fun OutlineTextView.applyColorsAndWidth(
    color: Int,
    outlineColor: Int,
    width: Float?,
) {
    // OR-ing with 0xFF shl 24 forces full alpha, so 0x00336699 becomes 0xFF336699.
    setTextColor(color or (0xFF shl 24))
    setOutlineColor(outlineColor or (0xFF shl 24))
    setOutlineWidth(width ?: 0f)
}

fun OutlineTextView.setMultilineText(text: String) {
    val t = text.replace("\\n", "\n")
    // maxLines matches the line count, so "a\nb" gives 2.
    maxLines = t.lineSequence().toList().size
    setText(t)
}
