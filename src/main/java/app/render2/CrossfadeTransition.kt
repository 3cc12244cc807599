package app.render2

import coil3.asDrawable
import coil3.asImage
import coil3.decode.DataSource
import coil3.request.ErrorResult
import coil3.request.ImageResult
import coil3.request.SuccessResult
import coil3.transition.CrossfadeDrawable

/**
 * A [Transition2] that crossfades from the current drawable to the resulting drawable.
 */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val request: ImageResult,
    val durationMillis: Int = 200,
    val crossfadeEnabled: Boolean = false
) : Transition2 {

    /**
     * Zero or negative durations are rejected at construction, before any drawable is built.
     */
    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun apply() {
        // The fade starts from the drawable currently shown, and end is null when the result has
        // no image. crossfadeEnabled is passed as preferExactIntrinsicSize.
        val drawable = CrossfadeDrawable(
            start = target.drawable,
            end = request.image?.asDrawable(target.view.resources),
            scale = request.request.scale,
            durationMillis = durationMillis,
            fadeStart = request !is SuccessResult || !request.isPlaceholderCached,
            preferExactIntrinsicSize = crossfadeEnabled
        )
        // Both outcomes receive the same crossfade drawable, wrapped as an image.
        when (request) {
            is SuccessResult -> target.onSuccess(drawable.asImage())
            is ErrorResult -> target.onError(drawable.asImage())
        }
    }

    /**
     * A [Transition2.Factory] that creates a [CrossfadeTransition].
     *
     * This factory only creates crossfade transitions when the input data was not loaded
     * from the memory cache.
     *
     * @param durationMillis The duration of the transition animation in milliseconds.
     */
    class CrossfadeFactory(
        val durationMillis: Int = 200,
        val crossfadeEnabled: Boolean = false
    ) : Transition2.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition2 {
            // Failed results and memory-cache hits are shown instantly, so every crossfade created
            // here holds a SuccessResult.
            if (result !is SuccessResult ||
                result.dataSource == DataSource.MEMORY_CACHE
            ) {
                return Transition2.Factory.instantFactory.create(target, result)
            }
            return CrossfadeTransition(target, result, durationMillis, crossfadeEnabled)
        }
    }
}
