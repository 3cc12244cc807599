package com.ixtenix.felis

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.ixtenix.felis.core.StartApp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A deep link's in-app event, handed to the engine once when it asks for it. */
@RunWith(RobolectricTestRunner::class)
class InAppEventDeepLinkTest {

    @Test
    fun inAppEventFromADeepLinkReachesTheEngineOnce() {
        StartApp.start()
        val controller = StartApp.mainActivity()
        val activity = controller.get()
        // Links of another event type are not stored.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("game://open?event-type=other&id=1")))
        assertEquals("{}", activity.getInAppEventData())
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("game://open?event-type=inAppEvent&id=42&src=mail")))
        assertEquals("""{"id":"42","src":"mail"}""", activity.getInAppEventData())
        assertEquals("{}", activity.getInAppEventData())
        controller.pause().stop().destroy()
    }

    @Test
    fun aLinkTheAppStartsWithReachesTheEngine() {
        val app = StartApp.start()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("game://open?event-type=inAppEvent&id=78&src=mail")).setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        // No splash animation in this build: the splash waits two seconds, then opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        assertEquals("""{"id":"78","src":"mail"}""", controller.get().getInAppEventData())
        controller.pause().stop().destroy()
    }
}
