/*
 * Checks the app's start from the manifest. The application class and the launcher activity come
 * first, then the splash hands over to MainActivity. The notification extras on the launch intent
 * must turn into a "notification" launch event that carries the altId.
 */
package com.bradedex

import android.os.Looper
import app.analytics.AnalyticsEvent
import app.di2.FelisComponent2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.SplashActivity
import com.ixtenix.felis.core.StartApp
import events.EventCallbacks
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsFromTheManifest() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric builds the application class named in the manifest.
        assertEquals(TencentApplication::class.java, app.javaClass)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.ixtenix.felis.SplashActivity", launcher.component!!.className)
    }

    @Test
    fun theSplashOpensMainActivityWhichGetsTheNotificationsExtras() {
        // Starts the app and returns its application, whose package manager gives the launch
        // intent.
        val app = StartApp.start()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("appLaunchedViaNotification", 1_700_000_000_000L).putExtra("altId", "daily-gift")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // No splash animation in this build: the splash waits two seconds, then opens the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The splash started MainActivity and is finishing, so it does not stay behind the main
        // screen.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // A thread-safe list, because the sink may deliver events from a thread other than the
        // test's.
        val events = CopyOnWriteArrayList<AnalyticsEvent>()
        // Connects a sink that records every attached or detached event before MainActivity is
        // created, so its launch events are caught.
        FelisComponent2.instanceOrThrow().analyticsBatchSink.flush(object : EventCallbacks {
            override fun load(data: Any?) = Unit
            override fun attach(event: AnalyticsEvent) { events += event }
            override fun hasFeature(feature: String) = false
            override fun detach(event: AnalyticsEvent) { events += event }
        }, emptyList())
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // Waits for the notification event: up to 100 rounds of idling the main looper and
        // sleeping 20 ms, about two seconds. It stops early once any such event arrives.
        repeat(100) { if (events.none { it.groupId == "notification" }) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        main.destroy()
        // Exactly one notification launch event, whose param2 carries the altId extra.
        assertEquals("daily-gift", events.single { it.groupId == "notification" && it.eventId == "launch" }.param2)
    }
}
