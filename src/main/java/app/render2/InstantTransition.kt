/*
 * Hands an image result straight to its target with no animation. A success goes to onSuccess and
 * an error to onError, each with the result's own image. InstantFactory makes a new transition for
 * each call and backs Transition2.Factory.instantFactory, which CrossfadeFactory also falls back
 * to for errors and memory-cache hits.
 */
package app.render2

import coil3.request.ErrorResult
import coil3.request.ImageResult
import coil3.request.SuccessResult

/**
 * An instant transition that immediately shows the image result.
 */
class InstantTransition(
    private val target: TransitionTarget,
    private val request: ImageResult
) : Transition2 {

    override fun apply() {
        when (request) {
            is SuccessResult -> target.onSuccess(request.image)
            is ErrorResult -> target.onError(request.image)
        }
    }

    class InstantFactory : Transition2.Factory {
        override fun create(target: TransitionTarget, result: ImageResult): Transition2 {
            return InstantTransition(target, result)
        }
    }
}
