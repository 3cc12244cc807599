/*
 * Handles a local notification broadcast by looking up the stored JSON for the id in the intent
 * extras and showing it. The work runs in a coroutine on the component's default scope, so
 * onReceive returns before the lookup, parsing and display finish.
 */
package com.ixtenix.felis.core.notifications.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.di2.FelisComponent2
import kotlinx.coroutines.launch
import logging.getLogger
import logging.logInfo
import logging.logError
import markers.LogMarkers

internal open class LocalNotificationReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val notificationId = intent?.extras?.getInt("id")
        getLogger().logInfo(LogMarkers.notifications) {
            "Local notification triggered ID: ${notificationId ?: "UNKNOWN"}"
        }
        // Stops only when the intent or its extras are missing. A Bundle without an id yields 0,
        // which still goes on to the lookup.
        notificationId ?: return
        val notificationRepository = FelisComponent2.instanceOrThrow().notificationRepository
        val jsonParser = FelisComponent2.instanceOrThrow().jsonParser
        val notificationHandler = FelisComponent2.instanceOrThrow().notificationLifecycleObserver
        FelisComponent2.instanceOrThrow().defaultScope.launch {
            // If no entry is stored for the id, the work ends without logging.
            val notification = notificationRepository.getLocalNotification(notificationId) ?: return@launch
            val result = kotlin.runCatching {
                jsonParser.fromJson(NotificationData::class.java, notification)
            }
            // A null parse result shows nothing.
            result.onSuccess { n ->
                n?.let { notificationHandler.showNotification(it) }
            }
            result.onFailure {
                val e = NotificationParserException(notification, cause = it)
                getLogger().logError(LogMarkers.notifications, exception = null) {
                    "$it - ${e.message}"
                }
                // Parse failures are always logged, but they are reported as non-fatal only on
                // this one SDK level.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    FelisErrorReporting.reportNonFatalError(e)
                }
            }
        }
    }
}
