/*
 * Relays one launch for the handler. It reads the target intent and request code from its own
 * extras, starts the target with that code, and reports the outcome to the injected handler before
 * finishing. A runnable posted for 2.5 seconds finishes both activities and reports a timeout. A
 * back press reports a cancellation, a launch error is forwarded as a failure, and onDestroy
 * reports a missing result. Only the first report per code has any effect in the handler.
 */
package com.ixtenix.felis.core.info.uid.provider

import logging.w

import logging.v

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import app.di2.FelisComponent2
import markers.LogMarkers
import app.services.ServiceLocator

open class UidRequestActivity : ComponentActivity() {

    private inner class FinishRunnable(private val requestCode: Int) : Runnable {
        override fun run() {
            // finishActivity closes the target started with this code if it is still open, and
            // then this activity finishes.
            finishActivity(requestCode)
            finish()
            requestActivitiesHandler.timeoutRequest(requestCode)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var requestCode = -1

    /**
     * Set by the requestUid call in onCreate. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestActivitiesHandler: UidRequestActivitiesHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen first, because every path below reports to the handler.
        FelisComponent2.getInstance(this).requestUid(this)

        // API 33 added the typed getParcelableExtra. Older versions use the deprecated untyped
        // call with a cast.
        val intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            this.intent.getParcelableExtra(ARG_INTENT) as Intent?
        } else {
            this.intent.getParcelableExtra(ARG_INTENT, Intent::class.java)
        }

        if (intent == null) {
            throw IllegalStateException("ARG_INTENT is missing")
        }

        // The -1 default cannot clash with a real code, since the handler issues codes starting at
        // 1.
        requestCode = this.intent.getIntExtra(ARG_REQ_CODE, -1)

        if (requestCode == -1) {
            throw IllegalStateException("ARG_REQ_CODE is missing")
        }

        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed(this@UidRequestActivity, this)
        }

        // Stops waiting for the launched activity after a short delay
        mainHandler.postDelayed(FinishRunnable(requestCode), 2500)

        ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Started activity for result:\n${intent.toString()}" }
        try {
            startActivityForResult(intent, requestCode)
        } catch (err: Throwable) {
            ServiceLocator.INSTANCE.uid().w(err) { "Failed to start activity for result: $intent" }
            // The waiter receives the original launch error. The later failRequest from onDestroy
            // then finds nothing to resolve.
            requestActivitiesHandler.failRequestWith(requestCode, err)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending FinishRunnable so no timeout is reported after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        // If a result, cancellation or timeout already resolved the code, this does nothing.
        // Otherwise the waiter gets the no-result exception.
        requestActivitiesHandler.failRequest(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        requestActivitiesHandler.onActivityResult(requestCode, resultCode, data)
        // finish runs after forwarding, so the destroy-time failRequest finds the code already
        // resolved.
        finish()
    }

    companion object {
        const val ARG_INTENT = "argIntent"
        const val ARG_REQ_CODE = "argReqCode"

        fun handleBackPressed(activity: UidRequestActivity, callback: OnBackPressedCallback) {
            // finish only schedules destruction, so cancelRequest runs before onDestroy and the
            // waiter gets UserCancelled.
            activity.finish()
            activity.requestActivitiesHandler.cancelRequest(activity.requestCode)
        }
    }
}
