/*
 * Maps packed Compose constraints, sizes and content scales to Coil's size and scale types, and
 * picks a dispatcher for immediate main-thread work.
 */
package app.compose.layout

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil3.size.Dimension
import coil3.size.Scale
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Stable
fun toCoilSize(constraints: Long): coil3.size.Size {
    val width = toCoilDimension(Constraints(constraints).maxWidth)
    val height = toCoilDimension(Constraints(constraints).maxHeight)
    return coil3.size.Size(width, height)
}

/**
 * An unbounded side, Constraints.Infinity, becomes Dimension.Undefined; e.g. maxWidth 300 with
 * unbounded height gives a 300-pixel width and an undefined height.
 */
fun toCoilDimension(size: Int): Dimension =
    if (size != Constraints.Infinity) {
        Dimension(size)
    }
    else {
        Dimension.Undefined
    }

/**
 * Keeps width within the constraint's bounds, e.g. 250 with min 0 and max 200 gives 200.
 */
fun clampWidth(constraints: Long, width: Float): Float =
    width.coerceIn(
        minimumValue = Constraints(constraints).minWidth.toFloat(),
        maximumValue = Constraints(constraints).maxWidth.toFloat()
    )

fun clampHeight(constraints: Long, height: Float): Float =
    height.coerceIn(
        minimumValue = Constraints(constraints).minHeight.toFloat(),
        maximumValue = Constraints(constraints).maxHeight.toFloat()
    )

/**
 * Rounds each side to the nearest integer, e.g. 10.4 to 10; a NaN side makes roundToInt throw.
 */
fun toIntSize(size: Long): IntSize {
    val width: Int = Size(size).width.roundToInt()
    val height: Int = Size(size).height.roundToInt()
    return IntSize(width, height)
}

/**
 * Fit and Inside map to FIT; every other scale, such as Crop, maps to FILL.
 */
@Stable
fun toCoilScale(scale: ContentScale): Scale =
    when (scale) {
        ContentScale.Fit,
        ContentScale.Inside,
            -> Scale.FIT

        else -> Scale.FILL
    }

val immediateDispatcher: CoroutineDispatcher = try {
    val dispatcher = Dispatchers.Main.immediate
    // Fails when no main dispatcher is available.
    dispatcher.isDispatchNeeded(EmptyCoroutineContext)
    dispatcher
}
catch (e: Throwable) {
    Dispatchers.Unconfined
}
