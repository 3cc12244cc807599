package app.render2

import coil3.request.ImageResult

/**
 * A transition between the current image target and the result of an [ImageRequest].
 */
interface Transition2 {
    fun apply()

    /** Creates [Transition2] instances. */
    fun interface Factory {
        fun create(target: TransitionTarget, result: ImageResult): Transition2

        companion object {
            @JvmField
            val instantFactory: Factory = InstantTransition.InstantFactory()
        }
    }
}
