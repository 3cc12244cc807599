package com.ixtenix.felis

import android.os.Looper
import com.ixtenix.felis.core.StartApp
import com.unity3d.player.UnityPlayer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity as the engine meets it: built with its component, it hands out the bindings, answers
 * the info getters itself and holds its messages until the engine says it is ready.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun settle() = repeat(4) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(50)
    }

    @Test
    fun engineGetsBindingsAnswersAndHeldMessages() {
        val app = StartApp.start()
        UnityPlayer.clearMessages()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The loading page is gone (the loading screen's post-loading step), the engine not ready yet.
        activity.getEngineMessenger().clear()
        settle()
        assertEquals(emptyList<UnityPlayer.Message>(), UnityPlayer.messages.toList())

        activity.readyToReceiveMessages()
        settle()
        assertTrue(UnityPlayer.messages.any { it.target == "NativeInterface" && it.method == "_SetVideoGalleryReady" })

        assertEquals(app.packageName, activity.getAppId())
        assertEquals("1.0", activity.getAppVersion())
        assertTrue(activity.getCommonQueryParams().contains("\"aId\":\"${app.packageName}\""))
        assertFalse(activity.getPurchaseManagerWrapper().isPaidUser())
        listOf(
            activity.getAdManager(), activity.getAuthentication(), activity.getGameCenter(),
            activity.getFileManager(), activity.getPermissions(), activity.getUserStateBinding(),
            activity.getUserSupportBinding(), activity.getLoadingScreen(), activity.getHubMapPlugin(),
            activity.getIxbeNiaPlugin(), activity.getChangeableIcon(), activity.getComplianceManagerWrapper(),
            activity.getAudioManager(), activity.getPromoNewsManager(),
        ).forEach { assertNotNull(it) }
        controller.pause().stop().destroy()
    }
}
