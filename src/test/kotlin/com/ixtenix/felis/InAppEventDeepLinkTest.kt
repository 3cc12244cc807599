package com.ixtenix.felis

import android.content.Intent
import android.net.Uri
import com.ixtenix.felis.core.StartApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
