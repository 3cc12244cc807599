/*
 * Each test starts the app fresh and drives one device feature on MainActivity as the engine
 * would. It then reads the outcome from UnityPlayer's recorded messages, the shadow activity, the
 * package manager or the shown dialogs. start waits for the gallery-ready message, then clears the
 * recording, so that engineGot later finds only messages the test caused. poll idles the main
 * looper on every try, so work posted to the main thread gets to run. close tears the activity
 * down after each test.
 */
package com.ixtenix.felis.features

import android.Manifest
import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import app.di2.FelisComponent2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.StartApp
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.ixtenix.felis.core.R as CoreR

/**
 * The device features as the engine calls them on MainActivity, read from what the engine receives
 * and what shows on screen.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureJobsTest {

    /**
     * Set only by start; close checks isInitialized because a start that throws leaves it unset.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private fun start() {
        StartApp.start()
        controller = StartApp.mainActivity()
        poll { UnityPlayer.messages.firstOrNull { it.method == "_SetVideoGalleryReady" } }
        UnityPlayer.clearMessages()
    }

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /**
     * Each round idles the main looper, returns the first non-null value of get, and otherwise
     * sleeps 20 ms. For example, a value that appears after the second idle comes back after about
     * 40 ms. After 5000 ms it fails, listing the engine messages so far.
     */
    private fun <T> poll(get: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; engine got ${UnityPlayer.messages}")
    }

    /**
     * This is the payload of the earliest matching message since start cleared the recording, not
     * necessarily the latest.
     */
    private fun engineGot(method: String) = poll { UnityPlayer.messages.firstOrNull { it.method == method }?.message }

    /** Waits for a dialog whose view [viewId] shows [text]. */
    private fun dialogShowing(viewId: Int, text: String) = poll {
        // The newest matching dialog wins. isShowing skips dialogs already dismissed, such as the
        // first confirmation after its button is clicked.
        ShadowDialog.getShownDialogs().lastOrNull { d ->
            d.isShowing && d.findViewById<TextView>(viewId)?.text?.toString() == text
        }
    }

    /** Asks through the system dialog and answers it; returns what the engine receives. */
    private fun requestAnswered(id: String, manifest: String, grant: Boolean): String {
        start()
        activity.getPermissions().requestCrucialPermission(id, false, false)
        // The request opens SystemPermissionFragment, which asks the system.
        val asked = poll { shadowOf(activity).lastRequestedPermission }
        assertEquals(listOf(manifest), asked.requestedPermissions.toList())
        if (grant) shadowOf(activity.application).grantPermissions(manifest)
        // After a first refusal Android offers to ask again.
        else shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(manifest, true)
        // The result goes back with the same request code and permissions the system was asked
        // for, as Android returns them.
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
        return engineGot("_OnPermissionRequestResult")
    }

    @Test
    fun grantedPermissionReachesTheEngine() {
        // The engine receives a JSON map from permission id to state; 1 is the granted state, as
        // the last test shows.
        assertEquals("""{"Microphone":1}""", requestAnswered("Microphone", Manifest.permission.RECORD_AUDIO, grant = true))
    }

    @Test
    fun deniedPermissionStaysAvailableToAskAgain() {
        // 2 is the state in which the permission can be asked again, reached here because the
        // rationale flag was set to true before the refusal.
        assertEquals(
            """{"Notifications":2}""",
            requestAnswered("Notifications", Manifest.permission.POST_NOTIFICATIONS, grant = false),
        )
    }

    @Test
    fun filesAreSharedAndAMissingVideoIsReported() {
        start()
        activity.getFileManager().shareText("Title", "Come and play")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT))

        activity.getFileManager().shareFile("/no/such/video.mp4", "video")
        // The error message carries an empty-string payload.
        assertEquals("", engineGot("_OnShareFileError"))
    }

    @Test
    fun failedDeletionShowsTheFailureDialog() {
        start()
        // A uid as the first run leaves it; the request is signed with it.
        runBlocking { FelisComponent2.instanceOrThrow().uidRetriever.overrideUid("uid-1") }
        activity.getUserStateBinding().clearUserData()
        // Two confirmations, each answered with its positive button; the backend on loopback refuses.
        for (title in listOf("Delete your data?", "Are you sure?")) {
            // The second dialog appears only after the first one's positive click, and
            // dialogShowing waits for each of them in turn.
            dialogShowing(CoreR.id.tv_title, title).findViewById<TextView>(CoreR.id.btn_positive)!!.performClick()
        }
        // The result is unused: poll fails the test if the failure dialog does not appear within
        // five seconds.
        dialogShowing(CoreR.id.tv_title, "Deletion failed")
    }

    @Test
    fun pendingSupportMessageIsShownAndReported() {
        start()
        activity.getUserSupportBinding().showPendingMessage()
        // The pending flag arrives as the string "false" after the message is shown, which matches
        // isMessagePending below.
        assertEquals("false", engineGot("_OnUserSupportMessagePendingChange"))
        dialogShowing(CoreR.id.fls_us_message, "You have a new message from Ixtenix.")
        assertEquals(false, activity.getUserSupportBinding().isMessagePending())
    }

    @Test
    fun videoGalleryOpensAnExternalLinkAndCancelsWithoutOne() {
        start()
        // No url and none in the config: the engine is told the dialog was cancelled.
        activity.openVideoGallery(null, "cinema")
        // Only the message's arrival is checked; its payload is discarded.
        engineGot("_NativeDialogCancelled")

        activity.openVideoGallery("http://127.0.0.1/videos", "cinema")
        val opened = poll { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1/videos", opened.dataString)
    }

    @Test
    fun specialEventIconIsSwitchedOnAndOff() {
        start()
        val alias = ComponentName(activity.packageName, "com.ixtenix.felis.SpecialEventAppIcon")
        activity.getChangeableIcon().setSpecialEventAppIconEnabled(true)
        // The alias's enabled state is read back from the package manager, where
        // setSpecialEventAppIconEnabled recorded it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.packageManager.getComponentEnabledSetting(alias))
        activity.getChangeableIcon().setSpecialEventAppIconEnabled(false)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.packageManager.getComponentEnabledSetting(alias))
    }

    @Test
    fun permissionStateFollowsTheSystemGrant() {
        start()
        // Denied and never asked: it may still be requested (AVAILABLE_TO_REQUEST); granted: GRANTED.
        assertEquals(2, activity.getPermissions().getPermissionState("Microphone"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertEquals(1, activity.getPermissions().getPermissionState("Microphone"))
    }

    @Test
    fun remindersFromTheEngineAreScheduledAndCleared() {
        start()
        val alarms = shadowOf(activity.application.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val inAMinute = System.currentTimeMillis() + 60_000
        activity.setReminders("""[{"id":"a","text":"Come back","fireTime":$inAMinute,"playSound":false,"internalId":0}]""")
        // takeIf turns the condition into poll's convention: non-null, so done, only when the
        // alarm list is exactly [inAMinute]; otherwise null, so retry.
        poll { alarms.scheduledAlarms.map { it.triggerAtMs }.takeIf { it == listOf(inAMinute) } }
        activity.clearReminders()
        // isEmpty().takeIf { it } gives true or null, so poll keeps retrying until no alarm is
        // left.
        poll { alarms.scheduledAlarms.isEmpty().takeIf { it } }
    }

    @Test
    fun countryOverrideIsKept() {
        start()
        activity.setUserCountryCodeOverride("SI")
        poll { activity.getUserCountryCodeOverride().takeIf { it == "SI" } }
    }
}
