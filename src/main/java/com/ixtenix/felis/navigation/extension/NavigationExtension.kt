/*
 * Suspends until the destination opened by navigateById delivers a result, then returns its result
 * code and data. The destination id doubles as the request code, and isTransparent is passed as
 * hideCurrent. The listener ignores results with other request codes and is removed on a match or
 * on cancellation.
 */
package com.ixtenix.felis.navigation.extension

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.navigation.Navigation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun Navigation.navigateAndWait(
    lifecycleOwner: LifecycleOwner,
    id: Int,
    isTransparent: Boolean = false,
    args: Bundle? = null
): Pair<Int, Bundle?> {
    return suspendCancellableCoroutine { continuation ->
        val listener = object : Navigation.OnResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
                if (requestCode == id) {
                    removeOnResultListener(this)
                    continuation.resume(resultCode to data)
                    return true
                }
                return false
            }
        }
        continuation.invokeOnCancellation {
            removeOnResultListener(listener)
        }
        // The listener is registered before navigating, so a result delivered during the
        // navigation call is not missed.
        addOnResultListener(lifecycleOwner, listener)

        navigateById(id, isTransparent, args, id)
    }
}
