/*
 * Resumes the suspended splash show when the ad reports a show failure, doing nothing if the
 * continuation is no longer active.
 */
package com.ixtenix.felis.lornetia

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SplashShowFailedCallback(
    private val continuation: CancellableContinuation<Unit>,
) : (String) -> Unit {

    override fun invoke(unitId: String) {
        LorneTiaLogger.logBreadcrumb("Splash ad show failed")
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
