/*
 * Turns an activity-for-result launch into a suspending call. Each request gets a new code and a
 * CompletableDeferred stored under that code. The relay activity is started with the target intent
 * and the code. The caller then waits up to ten seconds. The activity reports back through one of
 * the public methods. Each of them removes the entry for the code and completes the deferred with
 * either the result code and data or an exception, which await then throws to the caller.
 */
package com.ixtenix.felis.core.info.uid.provider

import logging.v

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import markers.LogMarkers
import app.services.ServiceLocator

class UidRequestActivitiesHandler {

    /**
     * Holds the last code handed out, so the first request gets 1.
     */
    private var requestCounter = 0
    /**
     * Holds pending requests by code. An entry stays from launch until the first resolve for that
     * code.
     */
    private val deferredByCode = SparseArray<CompletableDeferred<ActivityResult2>>()

    private fun completeWithResult(
        resultCode: Int,
        data: Intent?,
        deferred: CompletableDeferred<ActivityResult2>
    ) = deferred.complete(ActivityResult2(resultCode, data))

    private fun completeCancelled(deferred: CompletableDeferred<ActivityResult2>) =
        deferred.completeExceptionally(UserCancelled())

    private fun completeNoResult(deferred: CompletableDeferred<ActivityResult2>) =
        deferred.completeExceptionally(Exception("Didn't receive activity result"))

    private fun completeExceptionally(
        exc: Throwable,
        deferred: CompletableDeferred<ActivityResult2>
    ) = deferred.completeExceptionally(exc)

    private fun completeTimeout(deferred: CompletableDeferred<ActivityResult2>) =
        deferred.completeExceptionally(ResultTimeoutException())

    /**
     * Unknown or already-resolved codes are ignored, so only the first report for a code takes
     * effect. For example, the failRequest from onDestroy after a delivered result finds nothing.
     */
    private fun resolve(
        requestCode: Int,
        onDeferredFound: (CompletableDeferred<ActivityResult2>) -> Unit
    ) {
        deferredByCode[requestCode]?.also {
            ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Resolved request with code $requestCode" }
            // The entry is removed before completion, so a nested call for the same code finds
            // nothing.
            deferredByCode.remove(requestCode)
            onDeferredFound(it)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resolve(requestCode) { deferred ->
            completeWithResult(resultCode, data, deferred)
        }
    }

    fun cancelRequest(requestCode: Int) =
        resolve(requestCode) {
            completeCancelled(it)
        }

    fun failRequest(requestCode: Int) =
        resolve(requestCode) {
            completeNoResult(it)
        }

    fun failRequestWith(requestCode: Int, throwable: Throwable) =
        resolve(requestCode) {
            completeExceptionally(throwable, it)
        }

    fun timeoutRequest(requestCode: Int) =
        resolve(requestCode) {
            completeTimeout(it)
        }

    suspend fun startActivityForResult(
        context: Context,
        dispatcher: CoroutineDispatcher,
        intent: Intent
    ): ActivityResult2 {
        return withContext(dispatcher) {
            // On reaching Int.MAX_VALUE the counter goes back to 1, so codes run from 1 to
            // Int.MAX_VALUE - 1. They are never -1, the value the activity treats as missing.
            requestCounter++
            if (requestCounter == Int.MAX_VALUE) {
                requestCounter = 1
            }

            val deferred = CompletableDeferred<ActivityResult2>()
            deferredByCode.put(requestCounter, deferred)

            val activityIntent = Intent(context, UidRequestActivity::class.java)
            // The context may not be an activity, and starting an activity from a non-activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activityIntent.putExtra(UidRequestActivity.ARG_INTENT, intent)
            activityIntent.putExtra(UidRequestActivity.ARG_REQ_CODE, requestCounter)
            context.startActivity(activityIntent)

            // Waits 10000 ms. A deferred completed with an exception (cancel, failure or the
            // activity's own timeout) makes await throw that exception instead of returning null.
            return@withContext withTimeoutOrNull(10000) {
                deferred.await()
            } ?: run {
                ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Request timed out" }
                // This path does not remove the entry from deferredByCode.
                throw ResultTimeoutException()
            }
        }
    }

    class ResultTimeoutException : Exception("Timeout while waiting for activity result")
    class UserCancelled : Exception("Activity cancelled by user")
    /**
     * The first field holds the resultCode passed to completeWithResult, not the request code.
     */
    class ActivityResult2(val requestCode: Int, val intent: Intent?)

}
