/*
 * Connects reminder scheduling and notification-launch analytics to the local notification and
 * analytics services. Reminder calls are handed to singleScope. On every resume of the activity,
 * the lifecycle observer checks whether the app was opened from a notification.
 */
package com.ixtenix.engine.notifications

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.notifications.LaunchedFromNotificationEvent
import com.ixtenix.felis.core.notifications.local.LocalNotifications
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds state and public functions that should be accessible
 * via the [bridge interface][NotificationBinding].
 *
 * [singleScope] is used for running suspending functions.
 */
class NotificationBindingImpl(
    activity: FragmentActivity,
    private val analytics: AnalyticsStore,
    private val localNotifications: LocalNotifications,
    private val singleScope: CoroutineScope,
) : NotificationBinding, DefaultLifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Returns at once, and the JSON reaches localNotifications later inside the coroutine.
     */
    override fun setReminders(jsonString: String) {
        singleScope.launch {
            localNotifications.setNotifications(jsonString)
        }
    }

    override fun clearReminders() {
        singleScope.launch {
            localNotifications.clearNotifications()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        singleScope.launch {
            // On each resume, the extras are read from NotificationBinding and passed to the
            // tracker.
            NotificationBinding.consumePendingExtras()
                .also { extras -> trackLaunchFromNotification(extras) }
        }
    }

    fun trackLaunchFromNotification(extras: Bundle?) {
        // A missing or zero timestamp means no notification launch, so extras with
        // appLaunchedViaNotification=0 track nothing.
        extras ?: return
        extras.getLong("appLaunchedViaNotification", 0L)
            .takeUnless { timestamp -> timestamp == 0L }
            ?.also {
                analytics.track(
                    LaunchedFromNotificationEvent("${extras.getString("altId")}"))
            }
    }


}
