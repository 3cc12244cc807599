package com.ixtenix.felis.lornetia

import android.os.Looper
import android.view.ViewGroup
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.core.RecordingErrorReporter
import com.ixtenix.felis.core.StartApp
import com.tencent.ysdk.api.YSDKApi
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start flow MainActivity runs (China store build): consent, permissions and sign-in before the
 * engine resumes; the rest (splash ad, manual sign-in, play-time checks) as the post-loading dialog.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    private fun sent() = UnityPlayer.messages.map { it.method }
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        // The sign-in lives in process-wide services: the player signs out, as other tests expect.
        if (YSDKApi.isLoginScreenShown()) YSDKApi.closeLoginUi()
        AuthenticationDelegate.signOut(controller.get())
        settle()
        controller.destroy()
        UnityPlayer.clearMessages()
    }

    @Test
    fun theEngineResumesAfterTheFlowAndHearsWhenThePostLoadingDialogCloses() {
        StartApp.start()
        RecordingErrorReporter.breadcrumbs.clear()
        val activity = controller.setup().get()
        settle()
        val engine = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as UnityPlayer
        // The flow waits on the privacy consent page; the engine stays paused until the player accepts
        // and answers the age gate that follows.
        assertTrue(engine.isPaused())
        StartApp.acceptPrivacyConsent()
        assertTrue(engine.isPaused())
        StartApp.answerAgeGate(30, "male")
        settle()
        assertEquals(listOf("Running onStart() (china: true)...", "Trying to display Privacy Consent",
            "Request external permissions", "Initialize authentication", "Initialize authentication success",
            "onStart() completed"), RecordingErrorReporter.breadcrumbs.filter { it.startsWith("[LorneTia]") }.map { it.removePrefix("[LorneTia] ") }.take(6))
        assertFalse(engine.isPaused())

        activity.readyToReceiveMessages()
        UnityPlayer.clearMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        settle()
        // The flow waits for the player's manual sign-in.
        assertFalse(sent().contains("_OnPostLoadingDialogClosed"))
        activity.getAuthenticationBinding().signIn()
        settle()
        YSDKApi.signInPlayer("open-1", "Tom")
        settle()
        assertTrue(sent().containsAll(listOf("_OnSignIn", "_OnPostLoadingDialogClosed", "_AASEnabled")))
        assertFalse(engine.isPaused())
    }

    @Test
    fun thePostLoadingDialogOpensTheSignInScreenItselfAndClosesOnceThePlayerSignsIn() {
        StartApp.start()
        val activity = controller.setup().get()
        settle()
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(30, "male")
        settle()
        activity.readyToReceiveMessages()
        UnityPlayer.clearMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        settle()
        assertTrue(YSDKApi.isLoginScreenShown())
        YSDKApi.signInPlayer("open-2", "Ann")
        settle()
        assertTrue(sent().containsAll(listOf("_OnSignIn", "_OnPostLoadingDialogClosed")))
    }
}
