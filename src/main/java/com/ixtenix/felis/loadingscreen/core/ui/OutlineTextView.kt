/*
 * Draws text with an outline by painting it twice: once as a stroke in the outline color, then as
 * a fill in the normal text color. Both passes reuse the TextView's own paint, switched by
 * applyStroke and applyFill. They recolor through the superclass setter, so the stored text color
 * survives the outline pass. A flag set during drawing suppresses the redraw requests that these
 * color changes would trigger.
 */
package com.ixtenix.felis.loadingscreen.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixtenix.felis.loadingscreen.core.R

class OutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    AppCompatTextView(context, attrs) {

    private var drawingOutline: Boolean = false
    private var textColor: Int = Color.BLACK
    private var outlineColor: Int = Color.BLACK
    private var outlineWidth: Float = 0f

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.OutlineTextView,
            0,
            0
        )

        outlineColor =
            typedArray.getColor(R.styleable.OutlineTextView_outlineColor, Color.BLACK)
        outlineWidth = typedArray.getDimension(R.styleable.OutlineTextView_outlineWidth, 0f)

        typedArray.recycle()

        // Property initializers run after the superclass constructor has applied the XML text
        // color and reset this field to black, so the real color is read back here.
        textColor = currentTextColor
    }

    private fun applyFill() {
        paint.run {
            style = Paint.Style.FILL
            strokeWidth = 0f
        }
        super.setTextColor(textColor)
    }

    private fun applyStroke() {
        paint.run {
            style = Paint.Style.STROKE
            strokeWidth = outlineWidth
        }
        super.setTextColor(outlineColor)
    }

    /**
     * The color changes inside onDraw call invalidate. Swallowing them while the flag is set keeps
     * drawing from scheduling itself again in a loop.
     */
    override fun invalidate() {
        if (drawingOutline) {
            return
        }

        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The flag is cleared only after applyFill, so that call's invalidate is suppressed too.
        drawingOutline = true
        applyStroke()
        super.onDraw(canvas)
        applyFill()
        drawingOutline = false
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        applyStroke()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setOutlineColor(color: Int) {
        outlineColor = color
    }

    fun setOutlineWidth(width: Float) {
        outlineWidth = width
    }

    /**
     * Stores the color so the fill pass in onDraw restores it after the outline color has been
     * applied.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)

        textColor = color
    }
}
