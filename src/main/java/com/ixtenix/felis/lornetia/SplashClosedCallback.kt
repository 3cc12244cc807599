/*
 * Resumes the suspended splash show once the ad reports it closed, ignoring both arguments and any
 * continuation already resumed or cancelled.
 */
package com.ixtenix.felis.lornetia

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SplashClosedCallback(
    private val continuation: CancellableContinuation<Unit>,
) : (String, Boolean) -> Unit {

    override fun invoke(unitId: String, earnedReward: Boolean) {
        LorneTiaLogger.logBreadcrumb("Splash ad closed")
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
