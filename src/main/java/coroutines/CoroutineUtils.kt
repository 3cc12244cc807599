/*
 * Helpers that start or resume coroutines through their interceptor. Any throw during the start is
 * first reported to the completion continuation and then rethrown to the caller.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

// Reports the failure to the continuation, then rethrows it.
internal fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}

/**
 * Resumes this continuation on its dispatcher. If that throws, completion gets the failure and the
 * exception still propagates.
 */
internal inline fun Continuation<Unit>.resumeUnit(completion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}

/**
 * Creates the coroutine without interception, then intercepts it, so the block starts on the
 * context's dispatcher rather than inline.
 */
internal inline fun <R, T> (suspend R.() -> T).startCoroutine(
        receiver: R,
        completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
