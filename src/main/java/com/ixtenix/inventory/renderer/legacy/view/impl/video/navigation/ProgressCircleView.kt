/*
 * A small square badge pinned to the bottom-right corner of a FrameLayout parent. It shows a
 * number padded to at least two digits. setText posts each update onto the main thread through a
 * shared coroutine scope, so it may be called from any thread, but the change appears
 * asynchronously rather than at return.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import ui.geometry.Dimens
import app.renderer.MainScopeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("RestrictedApi")
class ProgressCircleView(context: Context) : FrameLayout(context) {

    private val scope: CoroutineScope by lazy { MainScopeHolder.mainScope() }

    /**
     * 35dp, used for both width and height. The lazy value is first read in init, so it is
     * computed during construction.
     */
    val size: Int by lazy { Dimens.dpToPx(35f, context) }

    val margin: Int by lazy { Dimens.dpToPx(10f, context) }

    private val textView: AppCompatTextView

    init {
        // FrameLayout.LayoutParams, so the gravity and margins only take effect when the parent is
        // a FrameLayout.
        layoutParams = LayoutParams(size, size).apply {
            this.gravity = Gravity.END or Gravity.BOTTOM
            this.rightMargin = margin
            this.bottomMargin = margin
        }
        background = AppCompatResources.getDrawable(
            context,
            com.ixtenix.inventory.renderer.R.drawable.navidad_renderer_button_background
        )

        visibility = VISIBLE

        textView = AppCompatTextView(context).apply {
            maxLines = 1
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                this.gravity = Gravity.CENTER
            }
            // The initial text has the same two-character width that setText produces for values 0
            // to 99.
            text = "00"
            setTextColor(Color.WHITE)
            typeface = Typeface.MONOSPACE

            // Autosizes from 4sp to 22sp in 1sp steps, so longer numbers shrink to fit inside the
            // fixed 35dp square instead of being clipped.
            setAutoSizeTextTypeUniformWithConfiguration(
                4, 22, 1, TypedValue.COMPLEX_UNIT_SP
            )
        }
        addView(textView)
    }

    /**
     * padStart only pads short strings: 5 shows "05", 123 shows "123", and -3 shows "-3" because
     * it already has two characters.
     */
    fun setText(text: Int) {
        scope.launch(Dispatchers.Main) {
            textView.text = text.toString().padStart(2, '0')
        }
    }
}
