package com.ixtenix.felis.core

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.di2.FelisComponent2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocalNotificationsTest {

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            ShadowLooper.idleMainLooper()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun schedulesThenReschedulesAfterRebootAndShowsOnAlarm() {
        val app = StartApp.start()
        val component = FelisComponent2.instanceOrThrow()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val now = System.currentTimeMillis()
        val json = """[
            {"id":"a","text":"Come back","fireTime":${now + 60_000},"playSound":false,"internalId":0,"title":"Tom"},
            {"id":"b","text":"Later","fireTime":${now + 120_000},"playSound":true,"internalId":1,"title":"Tom"},
            {"id":"c","text":"Past","fireTime":${now - 1_000},"playSound":false,"internalId":2}
        ]"""

        // The first-run migration leaves the stored count at 1 (highest id + 1), so ids continue from there.
        val before = runBlocking { component.notificationRepository.getLocalNotificationCount() }
        runBlocking { component.localNotifications.setNotifications(json) }
        // The past one is stored but gets no alarm.
        assertEquals(listOf(now + 60_000, now + 120_000), alarms.scheduledAlarms.map { it.triggerAtMs }.sorted())
        assertEquals(before + 3, runBlocking { component.notificationRepository.getLocalNotificationCount() })

        // A reboot loses the alarms; the boot receiver sets them again from storage.
        component.localNotificationScheduler.cancelNotifications(before + 3)
        assertEquals(0, alarms.scheduledAlarms.size)
        FelisRebootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor("rescheduled alarms") { alarms.scheduledAlarms.size == 2 }

        // The alarm's broadcast reaches LocalNotificationReceiver, which posts the notification.
        val operation = alarms.scheduledAlarms.minByOrNull { it.triggerAtMs }!!.operation
        val fired = shadowOf(operation).savedIntent
        assertEquals("com.ixtenix.felis.core.notifications.local.LocalNotificationReceiver", fired.component!!.className)
        val receiver = Class.forName(fired.component!!.className).getDeclaredConstructor().let {
            it.isAccessible = true
            it.newInstance() as android.content.BroadcastReceiver
        }
        // Notifications are posted only while the app is in the background (an earlier test in
        // this process may have left an activity on screen).
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        receiver.onReceive(app, fired)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor("posted notification") { notifications.allNotifications.isNotEmpty() }
        assertTrue(notifications.allNotifications.any { shadowOf(it).contentText == "Come back" })

        // Clearing cancels the alarms and forgets them.
        runBlocking { component.localNotifications.clearNotifications() }
        assertEquals(0, alarms.scheduledAlarms.size)
        assertEquals(0, runBlocking { component.notificationRepository.getLocalNotificationCount() })
    }
}
