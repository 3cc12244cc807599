package app.coroutine

import kotlin.coroutines.Continuation

/**
 * Probes called on coroutine creation and resumption; they do nothing here.
 */
internal object CoroutineProbes {
    fun <T> wrapCompletion(
        completion: Continuation<T>,
    ): Continuation<T> {
        // Returning the same completion leaves the continuation chain exactly as the caller built
        // it.
        return completion
    }

    fun probeCoroutineCreated(frame: Continuation<*>) {
    }

    fun probeCoroutineResumed(frame: Continuation<*>) {
    }
}
