/*
 * Runs suspend blocks directly on the calling thread instead of dispatching them.
 * startUndispatched pairs the start with a completion continuation and reports any result or
 * failure to it. The two executeInScope variants run a block as a ScopeCoroutine's own body and
 * settle its completion through makeCompletingOnce. They return either the final value or
 * COROUTINE_SUSPENDED while work is pending, and throw exceptional outcomes to the caller.
 */
package coroutines

import support.TimeLimitHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal fun <R, T> (suspend R.() -> T).startUndispatched(
        receiver: R,
        completion: Continuation<T>) {
    // The probed continuation, not the raw completion, receives every resume below.
    val cont = TimeLimitHelper.probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = cont.context
        // The thread context is swapped in before the block runs and restored in finally, even if
        // the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            TimeLimitHelper.probeCoroutineResumed(cont)
            startCoroutineUninterceptedOrReturn(receiver, cont)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw becomes a failed result on the continuation rather than propagating.
        cont.resumeWith(Result.failure(e))
        return
    }
    // If the block suspended, nothing is resumed here; the continuation is resumed later when the
    // block finishes.
    if (result !== kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        cont.resumeWith(Result.success(result as T))
    }
}

/**
 * The block runs inline with the scope coroutine as its continuation. A thrown exception is
 * wrapped as CompletedExceptionally so it goes through the same completion path as a value.
 */
internal fun <T, R> ScopeCoroutine<T>.executeInScope(receiver: R, s: suspend R.() -> T): Any? {
    val status = try {
        s.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let { result ->
        when {
            result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED -> kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
            else -> {
                val r = this.makeCompletingOnce(result)
                // Children are still running, so the caller sees a suspension and the scope
                // completes later.
                if (r === COMPLETING_WAITING_CHILDREN)
                    kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                else {
                    if (r is CompletedExceptionally) {
                        throw r.cause
                    }
                    // The final state may be boxed internally and is unwrapped before being
                    // returned.
                    r.unboxState()
                }
            }
        }
    }

    return status
}

// A timeout raised by this coroutine itself is not rethrown; the block's own result is returned instead.
internal fun <T, R> ScopeCoroutine<T>.executeInScopeWithTimeout(receiver: R, s: suspend R.() -> T): Any? {
    val status = try {
        s.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let { result ->
        when {
            result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED -> kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
            else -> {
                val r = this.makeCompletingOnce(result)
                if (r === COMPLETING_WAITING_CHILDREN)
                    kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                else if (r is CompletedExceptionally) {
                    val cause = r.cause
                    // The timeout counts as this coroutine's own only when the exception's
                    // coroutine is this scope. A timeout from any other coroutine is rethrown like
                    // other failures.
                    if (cause is kotlinx.coroutines.TimeoutCancellationException && cause.coroutine === this) {
                        // If the block itself threw, that exception is rethrown rather than the
                        // timeout.
                        if (result is CompletedExceptionally) throw result.cause
                        result
                    } else
                        throw cause
                } else
                    r.unboxState()
            }
        }
    }

    return status
}
