/*
 * Builds MainActivity over a config written into the config cache and checks whether entering a
 * game shows the blocking dialog for the configured age group. startWithConfig starts the program,
 * saves a config with one age group and one rule for that group, sets the metadata's version code
 * to the running environment's, then starts again and builds the activity. enterGame reports a
 * game transition and returns whichever alert dialog then shows. Every built activity is kept so
 * tearDown can destroy it.
 */
package com.ixtenix.felis.aas

import android.app.AlertDialog.BUTTON_POSITIVE
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di2.FelisComponent
import app.di2.FelisComponent2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.core.config.RemoteConfigCache
import com.ixtenix.felis.core.config.RemoteConfigMetaDataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Play time for minors: the config a previous run fetched (kept in the program's config cache) gives
 * the user's age group and the zenvaRio section; the engine tells MainActivity it enters a game.
 */
@RunWith(RobolectricTestRunner::class)
class PlayTimeRulesTest {
    /**
     * One test builds two activities, so every controller is kept here and each is destroyed after
     * the test.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() = controllers.forEach { it.destroy() }

    /**
     * group names the age group in both the user data and the rule; the group's age range is
     * minAge to minAge + 3 (8 gives 8 to 11), and minutes goes into the rule's mIGTM field.
     */
    private fun startWithConfig(group: String, minAge: Int, minutes: Int): MainActivity {
        StartApp.start()
        // The cast to the implementation is needed to reach the cache and parser providers.
        val component = FelisComponent2.instanceOrThrow() as FelisComponent.FelisComponentImpl
        // The version code is set to the environment's own, so the cache holds what a previous run
        // of this same version would have left.
        runBlocking {
            (component.remoteConfigCache.get() as RemoteConfigCache).saveConfig("""{"uD":{"aAUGD":{"gPId":"p1","uAG":"$group"}},
                "aAGC":{"aGTs":[{"id":"$group","minAge":$minAge,"maxAge":${minAge + 3}}],
                "ms":[{"aGT":"$group","mIP":50,"mME":200,"mIGTM":$minutes,"gTRs":[]}]}}""")
            (component.configParser.get() as RemoteConfigMetaDataStore).versionCode = FelisComponent2.instanceOrThrow().environmentInfo.versionCode
        }
        // The program is started again after saving, so this start finds the config already in the
        // cache.
        StartApp.start()
        return Robolectric.buildActivity(MainActivity::class.java).also { controllers += it }.setup().get()
    }

    private fun enterGame(activity: MainActivity): AlertDialog? {
        activity.onGameTransition(1)
        // Twenty rounds of idling with short sleeps let work done off the main thread post back,
        // so that any dialog is up before the check.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // Null means no dialog was shown.
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    @Test
    fun aMinorPastTheDaysLimitIsBlocked() {
        // Zero minutes for an eight-year-old group blocks the game at once.
        val activity = startWithConfig("kid", 8, 0)
        val dialog = enterGame(activity)!!
        assertEquals(activity.getString(com.ixtenix.felis.core.R.string.fls_zenvario_blocked_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Confirming the blocking dialog finishes the activity.
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun adultsAndMinorsWithTimeLeftPlay() {
        // The adult group sees no dialog even with zero minutes, and a teen group with 60 minutes
        // plays on without the activity finishing.
        assertNull(enterGame(startWithConfig("adult", 18, 0)))
        val activity = startWithConfig("teen", 12, 60)
        assertNull(enterGame(activity))
        assertFalse(activity.isFinishing)
    }
}
