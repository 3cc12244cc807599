/*
 * Sets and cancels alarms that broadcast to LocalNotificationReceiver, with one PendingIntent per
 * internal notification id. Notifications come in as a JSON string or as parsed NotificationData
 * and end up in schedule, which first cancels any alarm for that id and then sets a new one only
 * when the fire time is still in the future. Cancelling by count relies on the ids running from 0
 * to count-1.
 */
package com.ixtenix.felis.core.notifications.local

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.errorreporting.FelisErrorReporting

class LocalNotificationScheduler(
    private val context: Context,
    private val jsonParser: JsonParser,
) {

    private val alarmManager: AlarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * The id is used as the request code, so the same id always rebuilds a PendingIntent matching
     * the earlier one and cancel can find it; the extra alone would not tell intents apart when
     * matching.
     */
    fun createPendingIntent(internalNotificationId: Int): PendingIntent {
        // Build the intent for a local notification
        val notificationIntent = Intent(context, LocalNotificationReceiver::class.java)
        notificationIntent.putExtra("id", internalNotificationId)
        return PendingIntent.getBroadcast(
            context,
            internalNotificationId,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Cancels a given number of notifications (0..notificationCount-1).
     */
    fun cancelNotifications(notificationCount: Int) {
        for (i in 0 until notificationCount) {
            // A count of zero or less cancels nothing.
            alarmManager.cancel(createPendingIntent(i))
        }
    }

    fun scheduleNotification(notification: String) {
        try {
            // A null parse result schedules nothing, and any exception from parsing or scheduling
            // is swallowed by the catch below.
            val jsonData = jsonParser.fromJson(NotificationData::class.java, notification)
            jsonData?.let {
                schedule(it)
            }
        } catch(e: Throwable) {
            // Notifications that cannot be parsed are ignored
        }
    }

    fun schedule(localNotification: NotificationData) {
        val pendingIntent = createPendingIntent(localNotification.internalId)
        // Cancelling first means rescheduling an id replaces its old alarm, and a missing or past
        // fire time leaves no alarm pending for it.
        alarmManager.cancel(pendingIntent)
        localNotification.fireTime?.toLong()?.let {
            // The fire time is compared as epoch milliseconds, so a time equal to now or earlier
            // is dropped.
            if (it > System.currentTimeMillis()) {
                setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, it, pendingIntent)
            }
        }
    }


    fun scheduleAll(notifications: ArrayList<NotificationData>) {
        for (notification in notifications) {
            schedule(notification)
        }
    }

    fun setAlarm(
        alarmManager: AlarmManager,
        type: Int,
        triggerAtMillis: Long,
        operation: PendingIntent
    ) {
        try {
            // This lets the alarm fire during Doze, though the system may still defer it slightly.
            alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation)
        } catch (e: NullPointerException) {
            // The alarm is skipped without reporting
        } catch (e: IllegalStateException) {
            FelisErrorReporting.reportNonFatalError(e)
        }
    }

}
