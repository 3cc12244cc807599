/*
 * Sets text and colors on an OutlineTextView: setTextAndColors fills in resource defaults, then
 * hands the text to setTextWithLineBreaks and the colors to applyOutlineStyle.
 */
package app.loadingscreen.text

import androidx.core.content.ContextCompat
import com.ixtenix.felis.loadingscreen.core.R
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView

/**
 * Set Outlined text to TextView with color and outline Color
 */

fun OutlineTextView.setTextAndColors(text: String, color: Int = -1, outlineColor: Int = -1) {
    // -1 means no color was given, so the resource color is used instead.
    val resolvedTextColor = if (color != -1) color else ContextCompat.getColor(context, R.color.fls_ls_text_color)
    val resolvedOutlineColor = if (outlineColor != -1) outlineColor else ContextCompat.getColor(context, R.color.fls_ls_text_outline_color)
    val outlineWidthPx = resources.getDimensionPixelSize(R.dimen.fls_ls_text_outline_width).toFloat()

    this.setTextWithLineBreaks(text)
    this.applyOutlineStyle(resolvedTextColor, resolvedOutlineColor, outlineWidthPx)
}

fun OutlineTextView.applyOutlineStyle(textColor: Int, outlineColor: Int, outlineWidth: Float?) {
    // ORing with 0xFF000000 forces the alpha byte to FF, so both colors draw fully opaque.
    setTextColor(textColor or 0xFF000000.toInt())
    setOutlineColor(outlineColor or 0xFF000000.toInt())
    setOutlineWidth(outlineWidth ?: 0f)
}

fun OutlineTextView.setTextWithLineBreaks(text: String) {
    // Each literal backslash followed by n becomes a real newline; "A\nB" written with a real
    // backslash then gives maxLines 2, and empty text gives 1.
    val processedText = text.replace("\\n", "\n")
    maxLines = processedText.lines().size
    this.text = processedText
}
