/*
 * Starts suspend blocks in place, without dispatching, and forwards what they produce.
 * runCoroutineSafely starts a block under a probe-wrapped completion and resumes it with an
 * immediate result or a start-time error, leaving a suspended block to resume it later.
 * executeInScope returns COROUTINE_SUSPENDED or a value, or throws; executeCancellable and
 * executeNonCancellable only fix its cancellable flag.
 */
package app.coroutines

import logging.w

import app.coroutine.CoroutineProbes
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.h0_2
import kotlinx.coroutines.internal.s0_2
import kotlinx.coroutines.r1_2
import kotlinx.coroutines.w

object CoroutineHelpers {

    fun <T> runCoroutineSafely(block: suspend (T) -> Any?, param: T, completion: Continuation<Any?>) {
        val wrappedCompletion = CoroutineProbes.wrapCompletion(completion)
        // Errors thrown while starting are delivered to the completion as failures rather than
        // thrown to the caller, and a DispatchException is replaced by its cause.
        val startResult = try {
            val context = wrappedCompletion.context
            val oldState = s0_2.i(context, null as Any?)
            try {
                CoroutineProbes.probeCoroutineResumed(wrappedCompletion)
                block.startCoroutineUninterceptedOrReturn(param, wrappedCompletion)
            } finally {
                // Runs whether the block returned, suspended or threw, so the saved state is
                // always put back.
                s0_2.f(context, oldState)
            }
        } catch (ex: Throwable) {
            val dispatchException = ex as? DispatchException
            val errorCause = dispatchException?.cause ?: ex
            wrappedCompletion.resumeWith(Result.failure(errorCause))
            return
        }

        // A suspended block resumes the completion itself later, so resuming here as well would
        // complete it twice.
        if (startResult !== COROUTINE_SUSPENDED) {
            wrappedCompletion.resumeWith(Result.success(startResult))
        }
    }

    // Starts the block with the scope coroutine as its completion and completes the scope with its result
    fun <T> executeInScope(job: h0_2, cancellable: Boolean, param: T, block: suspend (T) -> Any?): Any? {
        var validatedResult: Any?

        try {
            validatedResult = block.startCoroutineUninterceptedOrReturn(param, job)
        } catch (ex: DispatchException) {
            rethrowDispatchException(job, ex)
        } catch (ex: Throwable) {
            validatedResult = w(ex)
        }

        if (validatedResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val finalResult = job.l0(validatedResult)
        if (finalResult === r1_2.b) {
            return COROUTINE_SUSPENDED
        }

        job.N0()
        if (finalResult is w) {
            // When not cancellable and the failure is this job's own timeout, the exception caught
            // from the block is thrown if there was one; otherwise validatedResult is returned.
            if (cancellable || isNotOwnTimeout(job, finalResult.a)) {
                throw finalResult.a
            } else if (validatedResult is w) {
                throw validatedResult.a
            }
        } else {
            validatedResult = r1_2.b(finalResult)
        }

        return validatedResult
    }

    fun rethrowDispatchException(job: h0_2, ex: DispatchException): Nothing {
        val cause = ex.cause
        val unboxedCause = w(cause!!)
        job.k0(unboxedCause)
        throw cause!!
    }

    fun isNotOwnTimeout(job: h0_2, ex: Throwable): Boolean {
        // False only for a TimeoutCancellationException raised for this same job; a timeout from
        // any other job counts as not own.
        return ex !is TimeoutCancellationException || ex.coroutine != job
    }

    fun <T> executeCancellable(job: h0_2, param: T, block: suspend (T) -> Any?): Any? {
        return CoroutineHelpers.executeInScope(job, true, param, block)
    }

    fun <T> executeNonCancellable(job: h0_2, param: T, block: suspend (T) -> Any?): Any? {
        return executeInScope(job, false, param, block)
    }
}
