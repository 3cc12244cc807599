/*
 * Bridges a callback-style billing result to a suspended coroutine: success resumes the
 * continuation with the data, and an error throws that exception at the suspension point.
 */
package com.ixtenix.felis.billing.core.util

import com.ixtenix.felis.billing.core.BillingCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback<T>(val continuation: CancellableContinuation<T>): BillingCallback<T> {
    override fun onError(exception: Throwable) {
        continuation.resumeWithException(exception)
    }

    override fun onSuccess(data: T) {
        continuation.resume(data)
    }
}
