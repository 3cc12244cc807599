/*
 * Renders an age picker limited to 1..60: a slider between two arrow buttons that draw one
 * mirrored image. AgeGateSlider keeps the age and a user-set flag in remembered state. Slider
 * changes and arrow releases both go through updateSelectedAge, which clamps the value, marks it
 * user-set and reports it through onValueSelected.
 */
package com.a11.compliance.core.ui.agegate

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.a11.compliance.core.ui.agegate.components.CustomSlider
import com.ixtenix.felis.ui.util.compose.extensions.animatedLongPress

/**
 * Routes a tap to onTapAction and a release to onLongPressAction through the Box modifier; the
 * caller decides what each one does.
 */
@Composable
internal fun AgeGateArrowButton(
    @DimenRes sizeRes: Int,
    @DrawableRes arrowRes: Int,
    direction: ArrowDirection,
    enabled: Boolean,
    onTapAction: () -> Unit,
    onLongPressAction: () -> Unit
) {
    Box(
        modifier = Modifier.animatedLongPress(
            enabled = enabled,
            onClick = onTapAction,
            onRelease = onLongPressAction,
        ),
        contentAlignment = Alignment.Center
    ) {
        val photoSize = dimensionResource(sizeRes)
        // The left arrow reuses the same drawable, mirrored by a negative x scale.
        val scaleX = if (direction == ArrowDirection.Left) -1f else 1f
        Image(
            painter = painterResource(arrowRes),
            contentDescription = null,
            modifier = Modifier
                .scale(scaleX = scaleX, scaleY = 1f)
                .size(photoSize)
        )
    }
}

/**
 * Age selection row: a [CustomSlider] between a left and a right arrow button.
 *
 * If [initialAge] is null, [defaultAge] is preselected and not yet counted as set by the user.
 */
@Composable
fun AgeGateSlider(
    modifier: Modifier = Modifier,
    defaultAge: Int = 16,
    initialAge: Int? = null,
    appearance: AgeGateAppearance,
    enabled: Boolean = true,
    onSliderStart: () -> Unit = {},
    onSliderTap: () -> Unit = {},
    onSliderEnd: () -> Unit = {},
    onArrowTap: () -> Unit = {},
    onValueSelected: (Int) -> Unit = {},
) {
    // remember has no keys, so changing initialAge or defaultAge after the first composition does
    // not reset the age.
    var age by remember { mutableIntStateOf(value = initialAge ?: defaultAge) }
    // With a null initialAge and defaultAge 16, the age starts at 16 and this flag starts false.
    var isUserSetAge by remember { mutableStateOf(value = initialAge != null) }

    // Shared by the slider and both arrows; coerceIn turns a value of 61 into 60 before
    // onValueSelected receives it.
    fun updateSelectedAge(value: Int) {
        isUserSetAge = true
        age = value.coerceIn(1, 60)
        onValueSelected(age)
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Disabled at age 1; a release lowers the age by one, while a tap only calls onArrowTap.
        AgeGateArrowButton(
            sizeRes = appearance.arrowSizeRes,
            arrowRes = appearance.arrowRes,
            direction = ArrowDirection.Left,
            enabled = enabled && age > 1,
            onTapAction = onArrowTap,
            onLongPressAction = { updateSelectedAge(age - 1) },
        )

        // onSliderStart is passed as the usage callback and onSliderEnd as the thumb-drag
        // callback.
        CustomSlider(
            modifier = Modifier.weight(1f),
            value = age,
            valueRange = 1..60,
            step = 1,
            primaryColor = appearance.accentColorRes,
            controlStyle = appearance.controlStyle,
            enabled = enabled,
            onValueChange = { updateSelectedAge(it) },
            onSliderUsage = onSliderStart,
            onSliderTap = onSliderTap,
            onSliderThumbDrag = onSliderEnd,
        )

        // Disabled at 60; with an unconfirmed default of 16, the first release keeps 16 and sets
        // the flag, and the next release gives 17.
        AgeGateArrowButton(
            sizeRes = appearance.arrowSizeRes,
            arrowRes = appearance.arrowRes,
            direction = ArrowDirection.Right,
            enabled = enabled && age < 60,
            onTapAction = onArrowTap,
            // Until the user has set an age, a press only confirms the preselected one
            onLongPressAction = { updateSelectedAge(if (isUserSetAge) age + 1 else age) },
        )
    }
}
