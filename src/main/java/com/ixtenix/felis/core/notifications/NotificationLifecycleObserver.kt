/*
 * Shows a notification for incoming NotificationData only when the application is not at least
 * STARTED, and records an analytics event either way. The build goes through NotificationBuilder
 * with the system NotificationManager. The lifecycle callbacks only delegate to the default
 * implementations.
 */
package com.ixtenix.felis.core.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import app.lifecycle.ApplicationState

class NotificationLifecycleObserver(
    private val context: Context,
    private val notificationBuilder: NotificationBuilder,
    private val analytics: AnalyticsStore,
    private val applicationState: ApplicationState
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    fun showNotification(notificationData: NotificationData) {
        // The foreground check uses the application-wide lifecycle from ApplicationState, not any
        // single activity.
        val isAppForeground = applicationState.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (!isAppForeground) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = notificationBuilder.buildNotification(context, notificationData, notificationManager).build()
            // Every call posts under the same fixed id 1232, so a new notification replaces the
            // previous one instead of stacking.
            notificationManager.notify(1232, notification)
        }

        // track the shown notification
        analytics.track(NotificationSendEvent(notificationData.id))
    }
}
