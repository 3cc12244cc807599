/*
 * After the device boots, re-registers device time tracking and reschedules every stored local
 * notification on the component's default coroutine scope. It needs an existing FelisComponent2,
 * because instanceOrThrow throws otherwise.
 */
package com.ixtenix.felis.core


import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di2.FelisComponent2
import app.locator.TimestampFormats
import app.services.ServiceLocator
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.launch

internal class FelisRebootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        TimestampFormats.logger().log(ServiceLocator.INSTANCE.notifications().name)
        // With a null intent or a null action the comparison is false, so nothing happens.
        if (intent?.action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            val notificationRepository = FelisComponent2.instanceOrThrow().notificationRepository
            val notificationScheduler = FelisComponent2.instanceOrThrow().localNotificationScheduler
            FelisErrorReporting.reportBreadcrumb(RebootReceiverLog.LOG.name, "start")
            FelisLocator.deviceTime.register()
            FelisComponent2.instanceOrThrow().defaultScope.launch {
                // The count is read once, and each index from 0 up to count minus 1 is tried, so
                // with a count of 3 indices 0, 1 and 2 are fetched; null entries are skipped.
                for (i in 0 until notificationRepository.getLocalNotificationCount()) {
                    notificationRepository.getLocalNotification(i)?.let {
                        notificationScheduler.scheduleNotification(it)
                    }
                }
            }
            // Launch does not wait, so this breadcrumb can be recorded before rescheduling
            // finishes.
            FelisErrorReporting.reportBreadcrumb(RebootReceiverLog.LOG.name, "end")
        }
    }
}
