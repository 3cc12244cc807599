/*
 * Drives sign-in, sign-out, the retry dialog, the game center, the restore id and quitting through
 * the bindings MainActivity hands out, answering the Tencent login screen through YSDKApi's test
 * calls. setUp builds a started, message-ready activity and clears the engine messages, so sent()
 * lists only what each test causes, in order. tearDown closes any open login screen and signs out,
 * so every test starts signed out. start can build a subclass, which is how a bad leaderboard
 * resource is tried.
 */
package com.ixtenix.felis.authentication

import android.content.res.Resources
import android.os.Looper
import android.widget.TextView
import android.content.Intent
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.StartApp
import com.ixtenix.talkingtomgoldrun.R
import com.tencent.ysdk.api.YSDKApi
import com.unity3d.player.UnityPlayer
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
 * Sign-in and the game center as the engine reaches them: the bindings MainActivity hands out,
 * over AuthenticationDelegate, the Tencent login and the game center found by ServiceLoader.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * These are set by start and setUp; a test that calls start again replaces the controller and
     * activity.
     */
    private lateinit var controller: ActivityController<out MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var auth: AuthenticationBinding

    /**
     * Five rounds of idling with short sleeps give the callbacks time to post back to the main
     * thread.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    /**
     * Keeps only the method names listed in ENGINE_CALLS, in the order they were sent, and ignores
     * other engine traffic.
     */
    private fun sent() = UnityPlayer.messages.map { it.method }.filter { it in ENGINE_CALLS }
    /**
     * Reads a text view of the latest dialog; it fails if no such view exists.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text.toString()

    private fun start(activityClass: Class<out MainActivity> = MainActivity::class.java) {
        StartApp.start()
        controller = Robolectric.buildActivity(activityClass).setup()
        activity = controller.get()
        // The loading page is gone and the engine is ready: messages flow.
        activity.getEngineMessenger().clear()
        // Engine messages reach UnityPlayer only once the loading page is cleared and the activity
        // is marked ready.
        activity.readyToReceiveMessages()
        idle()
    }

    /**
     * Opens the login screen and answers it as player open-1, named Tom.
     */
    private fun signIn() {
        auth.signIn()
        idle()
        YSDKApi.signInPlayer("open-1", "Tom")
        idle()
    }

    @Before
    fun setUp() {
        start()
        auth = activity.getAuthentication()
        // Messages from starting up are cleared so that each test's sent() list begins empty.
        UnityPlayer.clearMessages()
    }

    @After
    fun tearDown() {
        // A login screen left open by a test is closed before signing out, so the next test does
        // not find it still showing.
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
        // After sign-out the player id is null again.
        assertEquals(null, auth.playerId)
    }

    @Test
    fun failedSignInReachesTheEngineAsSignOut() {
        auth.signIn()
        idle()
        // A failed login is reported to the engine as _OnSignOut, not as a separate failure.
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
        // The retry callback runs only when the positive button of the shown dialog is clicked.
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
        val gameCenter = activity.getGameCenter()
        // Opening the leaderboard while signed out shows the login screen first; after sign-in the
        // leaderboard dialog opens, and dismissing it sends _NativeDialogCancelled.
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
        val gameCenter = activity.getGameCenter()
        signIn()
        // Of the two scores, the dialog shows the higher one, 1200. Increments of 3 and 2 on
        // achievement 2 add up to 5 steps, and achievement 7 does not appear in the list.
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
    class BadLeaderboardActivity : MainActivity() {
        /**
         * Wraps the real resources with the same assets, metrics and configuration, and changes
         * only the leaderboard string array.
         */
        override fun getResources(): Resources {
            val resources = super.getResources()
            return object : Resources(resources.assets, resources.displayMetrics, resources.configuration) {
                override fun getStringArray(id: Int): Array<String> =
                    if (id == R.array.leaderboard) arrayOf("high_score") else resources.getStringArray(id)
            }
        }
    }

    /**
     * Getting the game center reads the leaderboard entries, and an entry without a number throws
     * NumberFormatException.
     */
    @Test(expected = NumberFormatException::class)
    fun badLeaderboardEntryIsAnError() {
        start(BadLeaderboardActivity::class.java)
        activity.getGameCenter()
    }

    // The restore id names the signed-in player; without one there is none.
    @Test
    fun restoreIdNamesTheSignedInPlayer() {
        // The restore id is null before sign-in, and after it is gr| followed by the player id.
        assertEquals(null, activity.getRestoreId())
        signIn()
        assertEquals("gr|open-1", activity.getRestoreId())
    }

    // Sign-in is not required in this build, so quitting brings up the home screen and keeps the game.
    @Test
    fun quitGoesHome() {
        // Quitting starts an activity whose only category is home and does not finish the
        // activity.
        activity.applicationQuit()
        assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).nextStartedActivity.categories.single())
        assertFalse(activity.isFinishing)
    }

    private companion object {
        /**
         * These are the engine methods that sent() keeps.
         */
        val ENGINE_CALLS = setOf("_OnSignIn", "_OnSignOut", "_NativeDialogCancelled")
    }
}
