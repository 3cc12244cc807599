package com.ixtenix.felis.ui.util.compose.extensions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Creates a clickable modifier with an animated scaling effect that triggers the given callback
 * when the user releases the press.
 *
 * This extension modifier wraps the provided [onClick] lambda to apply a scaling animation on press
 * and release. When pressed down, the composable scales to [shrinkScale] over [shrinkDuration]
 * milliseconds with a [LinearOutSlowInEasing] curve; upon release, it scales back to [normalScale]
 * over [growDuration] milliseconds using [FastOutSlowInEasing]. If `allowRepeatedClicks` is `false`,
 * only one press animation is allowed at a time — new presses are ignored until the current one
 * completes. The click event only registers if the press ends with a release rather than being
 * cancelled.
 *
 * @param enabled Key for the pointer input; changing it restarts gesture detection.
 * @param shrinkScale The target scale when fully pressed. Default is `0.9f`.
 * @param normalScale The scale when not pressed. Default is `1f`.
 * @param shrinkDuration The duration in milliseconds for the shrink animation. Default is `100`.
 * @param growDuration The duration in milliseconds for the grow-back animation. Default is `200`.
 * @param allowRepeatedClicks Whether multiple clicks are allowed at the same time. If `false`,
 * only one instance is handled until the animation is finished.
 * @param onClick The callback triggered when the user releases the press.
 *
 * @return A [Modifier] that can be applied to any composable to enable the animated press behavior.
 */
@Composable
fun Modifier.animatedClickOnRelease(
    enabled: Boolean = true,
    shrinkScale: Float = 0.9f,
    normalScale: Float = 1f,
    shrinkDuration: Int = 100,
    growDuration: Int = 200,
    allowRepeatedClicks: Boolean = false,
    onClick: () -> Unit
): Modifier = composed {
    // composed gives each element its own remembered scale, scope and lock.
    this.applyAnimatedClickOnRelease(enabled, allowRepeatedClicks, shrinkScale, shrinkDuration, normalScale, growDuration, onClick)
}

@Composable private fun Modifier.applyAnimatedClickOnRelease(
    enabled: Boolean,
    allowRepeatedClicks: Boolean,
    shrinkScale: Float,
    shrinkDuration: Int,
    normalScale: Float,
    growDuration: Int,
    onClick: () -> Unit
): Modifier {
    val scale = remember { Animatable(initialValue = 1f) }
    val coroutineScope = rememberCoroutineScope()
    // Remembered so one lock is shared by every press on this element across recompositions.
    val singleClickMutex = remember { Mutex() }

    // scale.value is read while composing, so every animation frame recomposes this modifier.
    return graphicsLayer(
        scaleX = scale.value,
        scaleY = scale.value
    ).pointerInput(enabled) {
        detectTapGestures(onPress = {
            if (!allowRepeatedClicks && !singleClickMutex.tryLock()) {
                return@detectTapGestures
            }
            coroutineScope.launch {
                scale.animateTo(
                    targetValue = shrinkScale, animationSpec = tween(
                        durationMillis = if (allowRepeatedClicks) (shrinkDuration * 0.2).toInt() else shrinkDuration, easing = LinearOutSlowInEasing
                    )
                )
                // This is false when the gesture is cancelled instead of released, so a cancelled
                // press still animates back but never clicks.
                val isReleased = tryAwaitRelease()
                // Animate back to normal scale
                scale.animateTo(
                    targetValue = normalScale, animationSpec = tween(
                        durationMillis = if (allowRepeatedClicks) (growDuration * 0.2).toInt() else growDuration, easing = FastOutSlowInEasing
                    )
                )
                // onClick runs only after the grow animation has finished, so the callback comes
                // after the element is back at normalScale.
                if (isReleased) {
                    onClick()
                }
                if (!allowRepeatedClicks) {
                    singleClickMutex.unlock()
                }
            }
        })
    }
}

/**
 * Creates a clickable modifier with an animated scaling effect that triggers the given callback
 * repeatedly while pressed, using a long-press gesture.
 *
 * This extension modifier wraps the provided [onClick] lambda to support both long-press repeat-click
 * behavior and animated press feedback. When pressed down, the composable scales to [shrinkScale]
 * over [shrinkDuration] milliseconds using [LinearOutSlowInEasing]. If the press is held past
 * [ViewConfiguration.longPressTimeoutMillis], the [onClick] action is triggered repeatedly at
 * fixed intervals (100ms) until the press is released.
 *
 * Upon release, the scale animates back to [normalScale] over [growDuration] milliseconds using
 * [FastOutSlowInEasing]. The click event will only call [onClick] once unless the user performs a
 * long-press without immediate release.
 *
 * If [allowRepeatedClicks] is `false`, only one press event is handled at a time — further presses
 * are ignored until the current one is completed.
 *
 * Additionally, [onRelease] is invoked when the press ends with a release (after [onClick] may have
 * been invoked).
 *
 * @param enabled Key for the pointer input; changing it restarts gesture detection.
 * @param shrinkScale The target scale when fully pressed. Default is `0.9f`.
 * @param normalScale The scale when not pressed. Default is `1f`.
 * @param shrinkDuration The duration of the shrink animation in milliseconds. Default is `100`.
 * @param growDuration The duration of the grow animation in milliseconds. Default is `200`.
 * @param allowRepeatedClicks Whether multiple press+click actions are allowed concurrently. When `false`,
 * only one press-action pair will be processed at a time.
 * @param onRelease An optional callback triggered after the press is released, regardless of whether
 * [onClick] was invoked. Can be `null` if no secondary post-press logic is needed.
 * @param onClick The main callback triggered when the user briefly taps, or repeatedly if held longer.
 *
 * @return A [Modifier] that can be applied to any composable to enable long-press and animated press
 * behavior with repeating taps.
 */
@Composable
fun Modifier.animatedLongPress(
    enabled: Boolean = true,
    shrinkScale: Float = 0.9f,
    normalScale: Float = 1f,
    shrinkDuration: Int = 100,
    growDuration: Int = 200,
    allowRepeatedClicks: Boolean = false,
    onRelease: (() -> Unit)? = null,
    onClick: () -> Unit
): Modifier = composed {
    // composed gives each element its own remembered scale, scope and lock.
    this.applyAnimatedLongPress(enabled, allowRepeatedClicks, onClick, shrinkScale, shrinkDuration, normalScale, growDuration, onRelease)
}

@Composable private fun Modifier.applyAnimatedLongPress(
    enabled: Boolean,
    allowRepeatedClicks: Boolean,
    onClick: () -> Unit,
    shrinkScale: Float,
    shrinkDuration: Int,
    normalScale: Float,
    growDuration: Int,
    onRelease: (() -> Unit)?
): Modifier {
    val scale = remember { Animatable(initialValue = 1f) }
    val coroutineScope = rememberCoroutineScope()
    val singleClickMutex = remember { Mutex() }

    return graphicsLayer(
        scaleX = scale.value,
        scaleY = scale.value
    ).pointerInput(enabled) {
        detectTapGestures(onPress = {
            if (!allowRepeatedClicks && !singleClickMutex.tryLock()) {
                return@detectTapGestures
            }
            var isLongPress = false
            val job = coroutineScope.launch {
                // Runs alongside the shrink animation. If the press outlasts the long-press
                // timeout, this job starts repeating onClick.
                delay(viewConfiguration.longPressTimeoutMillis.toDuration(DurationUnit.MILLISECONDS))
                // Set before the first repeated click so the release path does not add one more
                // click.
                isLongPress = true
                while (isActive) {
                    onClick()
                    // Repeats every 100 ms until the job is cancelled. For example, a 1 s hold
                    // past the timeout gives about 10 clicks.
                    delay(100.toDuration(DurationUnit.MILLISECONDS))
                }
            }
            try {
                scale.animateTo(
                    targetValue = shrinkScale, animationSpec = tween(
                        durationMillis = if (allowRepeatedClicks) (shrinkDuration * 0.2).toInt() else shrinkDuration, easing = LinearOutSlowInEasing
                    )
                )
                val isReleased = tryAwaitRelease()
                // Cancelled right at release so no repeat fires during the grow animation.
                job.cancel()
                // Animate back to normal scale
                scale.animateTo(
                    targetValue = normalScale, animationSpec = tween(
                        durationMillis = if (allowRepeatedClicks) (growDuration * 0.2).toInt() else growDuration, easing = FastOutSlowInEasing
                    )
                )
                // A short tap clicks once here. A long press has already clicked from the repeat
                // job.
                if (isReleased && !isLongPress) {
                    onClick()
                }
                // onRelease follows a real release whether or not it was a long press, and it
                // never runs on cancel.
                if (isReleased) {
                    onRelease?.invoke()
                }
            }
            finally {
                // Done in finally so the lock is freed even when the press handling is cancelled
                // or throws, for example when gesture detection restarts.
                if (!allowRepeatedClicks) {
                    singleClickMutex.unlock()
                }
                // Covers exits that throw before the cancel after release is reached.
                job.cancel()
            }
        })
    }
}
