package com.ixtenix.felis.ixbenia.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixtenix.felis.ixbenia.R
import kotlin.math.cos
import kotlin.math.sin

internal class GWOutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Reflects the current drawing state to avoid infinite invalidations.
    private var isDrawingOutline = false

    // Text color read at the start of each draw, used for the fill pass.
    private var fillColor = currentTextColor

    // Color of the outline, defaults to the text color if not provided.
    private var outlineColor = currentTextColor

    // Width of the outline, defaults to 0 if not provided.
    private var outlineWidth = 0f

    init {
        attrs?.run {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.OutlineTextView
            ).apply {
                outlineColor =
                    getColor(R.styleable.OutlineTextView_outlineColor, currentTextColor)
                outlineWidth = getDimension(R.styleable.OutlineTextView_outlineWidth, 0f)
                // Padding grows by outlineWidth on every side so strokes shifted up to
                // outlineWidth are not clipped. The width is truncated, so 3.7 adds 3 px.
                setPadding(
                    paddingStart + outlineWidth.toInt(),
                    paddingTop + outlineWidth.toInt(),
                    paddingEnd + outlineWidth.toInt(),
                    paddingBottom + outlineWidth.toInt()
                )
                recycle()
            }
        }
    }

    /**
     * setTextColor inside onDraw calls invalidate. Ignoring it while the outline is drawn prevents
     * an endless redraw loop.
     */
    override fun invalidate() {
        if (isDrawingOutline) {
            return
        }

        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        fillColor = currentTextColor
        // The outline is skipped when it has zero width or matches the fill color.
        if (outlineWidth > 0f && outlineColor != fillColor) {
            isDrawingOutline = true

            // Draw the outline by stroking the text at offsets around the original position
            paint.apply {
                style = Paint.Style.STROKE
                strokeWidth = outlineWidth
                setTextColor(outlineColor)
            }
            canvas.save()
            // There are 24 passes (0 to 345 in steps of 15). Angle 0 shifts by (outlineWidth, 0).
            // Each shift is undone before the next one.
            for (angle in 0 until 360 step 15) {
                canvas.translate(
                    (outlineWidth * cos(angle.toDouble())).toFloat(),
                    (outlineWidth * sin(angle.toDouble())).toFloat()
                )
                super.onDraw(canvas)
                canvas.translate(
                    -(outlineWidth * cos(angle.toDouble())).toFloat(),
                    -(outlineWidth * sin(angle.toDouble())).toFloat()
                )
            }
            canvas.restore()

            // Fill in the original content
            paint.style = Paint.Style.FILL
            // Restores the fill color for the final pass and for later draws.
            setTextColor(fillColor)
            super.onDraw(canvas)

            isDrawingOutline = false
        } else {
            super.onDraw(canvas)
        }
    }

    fun setOutlineColor(color: Int) {
        outlineColor = color
    }
}
