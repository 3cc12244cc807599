/*
 * Tints the image with gw_design_close_tint while the view is pressed and removes the tint
 * otherwise, checking again on every drawable state change.
 */
package com.ixtenix.felis.ixbenia.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ixtenix.felis.ixbenia.R

internal class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
  override fun drawableStateChanged() {
    super.drawableStateChanged()
    if (drawableState.contains(android.R.attr.state_pressed)) {
      setColorFilter(resources.getColor(R.color.gw_design_close_tint))
    } else {
      // A fully transparent filter colour leaves the image as drawn.
      setColorFilter(0)
    }
  }
}
