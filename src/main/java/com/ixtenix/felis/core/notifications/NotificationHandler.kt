/*
 * Posts a notification through the system NotificationManager only while the app lifecycle is
 * below STARTED, then records a send analytics event either way. The builder is given the manager,
 * and each post uses the same fixed id.
 */
package com.ixtenix.felis.core.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import app.lifecycle.LifecycleProvider
import com.ixtenix.felis.core.analytics.AnalyticsApi

class NotificationHandler(
    private val context: Context,
    private val notificationBuilder: NotificationBuilder,
    private val analytics: AnalyticsApi,
    private val applicationState: LifecycleProvider
) : DefaultLifecycleObserver {

    fun showNotification(notificationData: NotificationData) {
        // If the lifecycle is STARTED or RESUMED, posting is skipped; CREATED, INITIALIZED or
        // DESTROYED lets it through.
        if (!applicationState.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // With the fixed id 1232, a new post replaces any notification from this handler that
            // is still showing.
            notificationManager.notify(
                1232,
                notificationBuilder.buildNotification(
                    context,
                    notificationData,
                    notificationManager
                ).build()
            )
        }

        // The send event is tracked even when no notification was shown
        analytics.track(NotificationSendEvent(notificationData.id))
    }
}
