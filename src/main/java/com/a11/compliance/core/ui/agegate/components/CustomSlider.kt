/*
 * Renders a horizontal integer slider for the age gate and turns touch and accessibility input
 * into stepped values. CustomSlider draws the track on a Canvas and places a TrackThumb over it,
 * both positioned from the fraction that valueToFraction derives from the current value. Pointer
 * gestures and the accessibility setProgress action both go through snapToStep, directly or via
 * valueAtPosition, so every reported value is a multiple of step from the range start and is
 * clamped into the range. The slider keeps no value of its own: it reports changes through
 * onValueChange and only moves when the caller passes a new value back.
 */
package com.a11.compliance.core.ui.agegate.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.dp
import com.a11.compliance.core.R
import com.a11.compliance.core.ui.agegate.AgeGateControlStyle
import com.ixtenix.felis.ui.util.compose.extensions.toIntPx
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
internal fun CustomSlider(
    modifier: Modifier = Modifier,
    value: Int,
    valueRange: IntRange,
    step: Int,
    primaryColor: Int,
    controlStyle: AgeGateControlStyle,
    enabled: Boolean = true,
    onValueChange: (Int) -> Unit,
    onSliderUsage: () -> Unit,
    onSliderThumbDrag: () -> Unit,
    onSliderTap: () -> Unit,
) {
    // The gesture coroutine below is keyed only on size, radius and enabled, so it survives
    // recompositions; these updated-state holders let it read the latest value and callbacks
    // instead of the ones captured when it started.
    val currentValue by rememberUpdatedState(value)
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentOnSliderUsage by rememberUpdatedState(onSliderUsage)
    val currentOnSliderThumbDrag by rememberUpdatedState(onSliderThumbDrag)
    val currentOnSliderTap by rememberUpdatedState(onSliderTap)
    val thumbSize = dimensionResource(id = R.dimen.fls_compliance_age_gate_slider_thumb_size)
    val touchTargetRadius = dimensionResource(id = R.dimen.fls_compliance_age_gate_slider_thumb_touch_radius).toIntPx()
    val trackHeight = dimensionResource(id = R.dimen.fls_compliance_age_gate_slider_height)
    val activeTrackColor = colorResource(id = primaryColor)
    // The green primary colour gets a dedicated inactive colour, while other colours use the
    // active colour at the configured alpha percentage, e.g. 30 becomes alpha 0.3.
    val inactiveTrackColor = if (primaryColor == R.color.fls_compliance_age_gate_green) {
        colorResource(id = R.color.fls_compliance_age_gate_native_webview_inactive_slider)
    } else {
        activeTrackColor.copy(alpha = integerResource(R.integer.fls_compliance_age_gate_slider_inactive_track_alpha_percent) / 100f)
    }
    val isThumbPressed = remember { mutableStateOf(false) }
    // Animates the thumb between normal size and the pressed scale percentage while a thumb drag
    // is in progress.
    val thumbPressScale by animateFloatAsState(
        targetValue = if (isThumbPressed.value) {
            integerResource(R.integer.fls_compliance_age_gate_slider_pressed_thumb_scale_percent) / 100f
        } else {
            1f
        },
    )
    // Drawing uses the value from this composition; the gesture code recomputes its own fraction
    // from currentValue each time a gesture begins.
    val fraction = valueToFraction(value, valueRange)

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(thumbSize)
            .semantics(mergeDescendants = false) {
                progressBarRangeInfo = ProgressBarRangeInfo(
                    current = value.toFloat(),
                    range = valueRange.first.toFloat()..valueRange.last.toFloat(),
                    steps = ((valueRange.last - valueRange.first) / step - 1).coerceAtLeast(0),
                )
                if (enabled) {
                    setProgress(action = { targetValue ->
                        val snappedValue = snapToStep(targetValue, valueRange, step)
                        onValueChange(snappedValue)
                        true
                    })
                } else {
                    disabled()
                }
            }
            .focusable(enabled = enabled)
            .pointerInput(
                thumbSize,
                touchTargetRadius,
                enabled,
            ) {
                // When disabled the coroutine returns at once, so no gestures are handled;
                // changing enabled restarts it because it is a key.
                if (!enabled) return@pointerInput
                awaitEachGesture {
                    val firstDown = awaitFirstDown()
                    val thumbSizePx = thumbSize.toPx()
                    // Travel is the distance the thumb's left edge can move, so width 224 px and
                    // thumb 24 px give 200 px.
                    val travelPx = (size.width - thumbSizePx).coerceAtLeast(0f)
                    var thumbDragOffset = 0f
                    val thumbLeftPx = valueToFraction(currentValue, valueRange) * travelPx
                    val thumbCenterPx = thumbSizePx / 2 + thumbLeftPx
                    // The grab zone is the larger of half the thumb and the touch radius, so a
                    // small thumb still has a usable target.
                    val dragThreshold = max(
                        thumbSizePx / 2,
                        touchTargetRadius.toFloat(),
                    )
                    // Example: value 50 in 0..100 over 200 px travel puts the left edge at 100 and
                    // the centre at 112; a press at 130 is 18 px away, within a 24 px threshold,
                    // so it counts as a thumb drag.
                    val isThumbDrag = kotlin.math.abs(firstDown.position.x - thumbCenterPx) <= dragThreshold
                    if (isThumbDrag) {
                        // Remembering how far off-centre the thumb was grabbed and subtracting it
                        // on each move keeps the thumb from jumping under the finger when the drag
                        // starts.
                        thumbDragOffset = firstDown.position.x - thumbCenterPx
                    }

                    isThumbPressed.value = isThumbDrag
                    try {
                        currentOnSliderUsage()
                        if (isThumbDrag) {
                            currentOnSliderThumbDrag()
                        } else {
                            currentOnSliderTap()
                            // A press away from the thumb jumps the value straight to the tapped
                            // position before any dragging follows.
                            currentOnValueChange(
                                valueAtPosition(
                                    position = firstDown.position.x,
                                    width = size.width.toFloat(),
                                    thumbSizePx = thumbSizePx,
                                    valueRange = valueRange,
                                    step = step,
                                ),
                            )
                        }

                        val pointerId = firstDown.id
                        var lastDragPosition = firstDown.position

                        // Consuming the down keeps parent gesture handlers from also reacting to
                        // this press.
                        firstDown.consume()
                        // Keep following the pointer even when it leaves the slider bounds.
                        while (true) {
                            val event = awaitPointerEvent()
                            // The loop ends when the tracked pointer no longer appears in an
                            // event, which also covers the case where it was removed.
                            val change = event.changes.firstOrNull { it.id == pointerId } ?: break
                            // Only real movement reports a value, so repeated events at the same
                            // spot do not trigger redundant onValueChange calls.
                            if (change.position != lastDragPosition) {
                                currentOnValueChange(
                                    valueAtPosition(
                                        position = change.position.x - thumbDragOffset,
                                        width = size.width.toFloat(),
                                        thumbSizePx = thumbSizePx,
                                        valueRange = valueRange,
                                        step = step,
                                    ),
                                )
                                lastDragPosition = change.position
                                change.consume()
                            }
                            // Release is checked after the move is handled, so the final position
                            // of the lifting pointer is still reported.
                            if (!change.pressed) {
                                break
                            }
                        }
                    } finally {
                        // Runs also when the gesture coroutine is cancelled, so the thumb never
                        // stays scaled up.
                        isThumbPressed.value = false
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Computed in dp from the same width minus thumb as the Canvas travel, so the thumb's
        // offset matches the end of the active track.
        val trackWidth = (maxWidth - thumbSize).coerceAtLeast(0.dp)
        Canvas(modifier = Modifier.fillMaxSize()) {
            val thumbSizePx = thumbSize.toPx()
            val trackHeightPx = trackHeight.toPx()
            // Insetting the track by half a thumb makes its ends line up with the thumb centre at
            // the minimum and maximum values.
            val trackInsetPx = thumbSizePx / 2f
            val trackWidthPx = (size.width - thumbSizePx).coerceAtLeast(0f)
            val trackTopPx = (size.height - trackHeightPx) / 2f

            drawRoundRect(
                color = inactiveTrackColor,
                topLeft = Offset(x = trackInsetPx, y = trackTopPx),
                size = Size(width = trackWidthPx, height = trackHeightPx),
                cornerRadius = CornerRadius(trackHeightPx / 2f, trackHeightPx / 2f),
            )

            // At fraction zero the active bar would have zero width, so it is skipped.
            if (fraction > 0f) {
                drawRoundRect(
                    color = activeTrackColor,
                    topLeft = Offset(x = trackInsetPx, y = trackTopPx),
                    size = Size(width = trackWidthPx * fraction, height = trackHeightPx),
                    cornerRadius = CornerRadius(trackHeightPx / 2f, trackHeightPx / 2f),
                )
            }
        }

        Box(
            modifier = Modifier
                .offset(x = trackWidth * fraction, y = 0.dp)
                .scale(thumbPressScale),
        ) {
            // The offset moves the thumb's left edge across the travel, and the scale grows it in
            // place while pressed.
            TrackThumb(
                primaryColor = primaryColor,
                controlStyle = controlStyle,
            )
        }

    }

}

@Composable
internal fun TrackThumb(
    primaryColor: Int,
    controlStyle: AgeGateControlStyle,
) {
    // Flat draws a shadowed circle in the primary colour; AssetBacked draws a fixed drawable that
    // ignores primaryColor and is nudged 2 dp down.
    when (controlStyle) {
        AgeGateControlStyle.Flat -> {
            Box(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.fls_compliance_age_gate_slider_thumb_size))
                    .shadow(
                        elevation = dimensionResource(
                            id = R.dimen.fls_compliance_age_gate_slider_thumb_shadow_elevation,
                        ),
                        shape = CircleShape,
                        clip = false,
                    )
                    .background(
                        color = colorResource(id = primaryColor),
                        shape = CircleShape,
                    ),
            )
        }

        AgeGateControlStyle.AssetBacked -> {
            Image(
                painter = painterResource(id = R.drawable.fls_compliance_age_gate_slider_thumb_glossy_green),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.fls_compliance_age_gate_slider_thumb_size))
                    .offset(y = 2.dp),
            )
        }
    }
}

internal fun valueAtPosition(
    position: Float,
    width: Float,
    thumbSizePx: Float,
    valueRange: IntRange,
    step: Int,
): Int {
    // The track measures travel the same way the gesture code does, so positions map back
    // consistently.
    val travelPx = (width - thumbSizePx).coerceAtLeast(0f)
    if (travelPx == 0f) {
        // When the slider is no wider than its thumb there is nowhere to move, so the lowest value
        // is returned.
        return valueRange.first
    }
    // Positions are measured from the thumb centre at the minimum and clamped, so drags beyond
    // either end pin to the range ends; e.g. position 60 with thumb 24 and travel 200 gives (60 -
    // 12) / 200 = 0.24.
    val fraction = ((position - thumbSizePx / 2f) / travelPx).coerceIn(0f, 1f)
    // Continuing that example with range 0..100 and step 10, the raw value 24 snaps to 20.
    return snapToStep(
        value = valueRange.first + fraction * (valueRange.last - valueRange.first),
        valueRange = valueRange,
        step = step,
    )
}

internal fun snapToStep(
    value: Float,
    valueRange: IntRange,
    step: Int,
): Int {
    // Rounds to the nearest step counted from the range start, e.g. range 18..99, step 5, value
    // 41.7 gives 23.7 / 5 = 4.74, rounded to 5, so 18 + 25 = 43.
    val stepIndex = ((value - valueRange.first) / step).roundToInt()
    // The clamp covers steps that land past the end, e.g. range 0..98, step 5, value 98 rounds to
    // step 20, giving 100, which becomes 98.
    return (valueRange.first + stepIndex * step).coerceIn(valueRange)
}

// Position of the (clamped) value within the range, from 0 to 1.
internal fun valueToFraction(
    value: Int,
    valueRange: IntRange,
): Float {
    // Out-of-range values are clamped first, so 120 in 0..100 yields 1.0 and -5 yields 0.0.
    return (value.coerceIn(valueRange) - valueRange.first).toFloat() / (valueRange.last - valueRange.first)
}
