package com.ixtenix.felis.authentication

import android.content.res.Resources
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.authentication.FelisAuthenticationBinding
import com.ixtenix.engine.gamecenter.FelisGameCenterBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.talkingtomgoldrun.R
import com.tencent.ysdk.api.YSDKApi
import com.unity3d.player.UnityPlayer
import gamecenter.GameCenterProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Sign-in and the game center as the engine reaches them: the bindings built the way the
 * service locator builds them, over AuthenticationDelegate, the Tencent login and the game
 * center found by ServiceLoader.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val messenger = object : EngineMessengerApi {
        override fun clear() {}
        override fun send(str: String, str2: String, str3: String) = UnityPlayer.UnitySendMessage(str, str2, str3)
        override fun stop() {}
    }
    private lateinit var controller: ActivityController<out FragmentActivity>
    private lateinit var activity: FragmentActivity
    private lateinit var auth: FelisAuthenticationBinding

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun sent() = UnityPlayer.messages.map { it.method }
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text.toString()

    private fun start(activityClass: Class<out FragmentActivity> = FragmentActivity::class.java) {
        StartApp.start()
        controller = Robolectric.buildActivity(activityClass).setup()
        activity = controller.get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        activity.getNavigation().attachToContainer(container, null)
    }

    private fun gameCenter() = FelisGameCenterBinding(
        activity, activity.lifecycleScope, messenger, AuthenticationDelegate, GameCenterProvider.getGameCenter(activity)
    )

    private fun signIn() {
        auth.signIn()
        idle()
        YSDKApi.signInPlayer("open-1", "Tom")
        idle()
    }

    @Before
    fun setUp() {
        start()
        auth = FelisAuthenticationBinding(activity, activity.lifecycleScope, messenger, AuthenticationDelegate)
        UnityPlayer.clearMessages()
    }

    @After
    fun tearDown() {
        if (YSDKApi.isLoginScreenShown()) YSDKApi.closeLoginUi()
        AuthenticationDelegate.signOut(activity)
        idle()
        controller.destroy()
    }

    @Test
    fun signInAndOutReachTheEngine() {
        auth.signIn()
        idle()
        assertTrue(YSDKApi.isLoginScreenShown())
        YSDKApi.signInPlayer("open-1", "Tom")
        idle()
        assertEquals(listOf("_OnSignIn"), sent())
        assertTrue(auth.isSignedIn())
        assertEquals("open-1", auth.playerId)
        assertEquals("Tom", auth.playerDisplayName)

        auth.signOut()
        idle()
        assertEquals(listOf("_OnSignIn", "_OnSignOut"), sent())
        assertFalse(auth.isSignedIn())
        assertEquals(null, auth.playerId)
    }

    @Test
    fun failedSignInReachesTheEngineAsSignOut() {
        auth.signIn()
        idle()
        YSDKApi.failLogin(3100, "token expired")
        idle()
        assertEquals(listOf("_OnSignOut"), sent())
        assertFalse(auth.isSignedIn())
        // A closed login screen fails the same way, and a new sign-in opens it again.
        auth.signIn()
        idle()
        YSDKApi.closeLoginUi()
        idle()
        assertEquals(listOf("_OnSignOut", "_OnSignOut"), sent())
    }

    @Test
    fun retryDialogTellsTheErrorAndRetries() {
        var retried = false
        AuthenticationDelegate.showRetryDialog(activity, AuthenticationType.MANUAL, 1204) { retried = true }
        idle()
        assertEquals("Sign in", dialogText(R.id.tv_title))
        assertEquals("Signing in did not succeed.\nCheck the network connection.", dialogText(R.id.tv_message))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_positive)!!.performClick()
        idle()
        assertTrue(retried)
    }

    @Test
    fun leaderboardAsksForSignInThenOpens() {
        val gameCenter = gameCenter()
        gameCenter.openLeaderboard(0)
        idle()
        assertTrue(YSDKApi.isLoginScreenShown())
        YSDKApi.signInPlayer("open-1", "Tom")
        idle()
        assertEquals("Best score: 0", shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("_OnSignIn", "_NativeDialogCancelled"), sent())
    }

    @Test
    fun scoresAndAchievementsShowInTheGameCenter() {
        val gameCenter = gameCenter()
        signIn()
        gameCenter.submitGameScore(0, 1200L)
        gameCenter.submitGameScore(0, 900L)
        gameCenter.unlockAchievement(1)
        gameCenter.incrementAchievement(2, 3, 0.3f)
        gameCenter.incrementAchievement(2, 2, 0.5f)
        gameCenter.unlockAchievement(7)
        gameCenter.openLeaderboard(0)
        idle()
        assertEquals("Best score: 1200", shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message)
        gameCenter.openAchievements()
        idle()
        assertEquals(
            "coin_collector: unlocked\nmarathon: 5 steps",
            shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message
        )
    }

    /** An activity whose leaderboard ids hold an entry without its number. */
    class BadLeaderboardActivity : FragmentActivity() {
        override fun getResources(): Resources {
            val resources = super.getResources()
            return object : Resources(resources.assets, resources.displayMetrics, resources.configuration) {
                override fun getStringArray(id: Int): Array<String> =
                    if (id == R.array.leaderboard) arrayOf("high_score") else resources.getStringArray(id)
            }
        }
    }

    @Test(expected = NumberFormatException::class)
    fun badLeaderboardEntryIsAnError() {
        controller.destroy()
        start(BadLeaderboardActivity::class.java)
        gameCenter()
    }
}
